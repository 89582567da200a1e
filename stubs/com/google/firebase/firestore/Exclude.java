// Stand-in for Firestore's Exclude annotation (Firestore isn't served and Google's servers can't be
// had here, see FirebaseFirestore in this folder): marks a property the stand-in doesn't store.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
