/*
 * Holds a list of comments, a comment count, two Boolean flags and two id strings as plain mutable
 * fields on a BaseFalconOutput subclass. Each field is public and also has a getter and setter
 * that read or write it directly, so field access and accessor access always see the same value.
 */
package retro.falconapi.models.output.Containers;

import java.util.List;

import retro.falconapi.models.output.BaseFalconOutput;
import retro.falconapi.models.output.FalconFeed.FalconCommentOutput;

public class FalconCommentersContainer extends BaseFalconOutput {
   /**
    * Boxed types mean every field stays null until set, so callers who unbox comment_count or
    * either Boolean flag must check for null first.
    */
   public Long comment_count;
   public List<FalconCommentOutput> comments;
   public Boolean comments_disabled;
   public Boolean has_more_comments;
   public String next_max_id;
   public String next_min_id;

   public Long getComment_count() {
      return this.comment_count;
   }

   public List<FalconCommentOutput> getComments() {
      return this.comments;
   }

   public Boolean getComments_disabled() {
      return this.comments_disabled;
   }

   public Boolean getHas_more_comments() {
      return this.has_more_comments;
   }

   public String getNext_max_id() {
      return this.next_max_id;
   }

   public String getNext_min_id() {
      return this.next_min_id;
   }

   public void setComment_count(Long comment_count) {
      this.comment_count = comment_count;
   }

   public void setComments(List<FalconCommentOutput> comments) {
      this.comments = comments;
   }

   public void setComments_disabled(Boolean comments_disabled) {
      this.comments_disabled = comments_disabled;
   }

   public void setHas_more_comments(Boolean has_more_comments) {
      this.has_more_comments = has_more_comments;
   }

   public void setNext_max_id(String next_max_id) {
      this.next_max_id = next_max_id;
   }

   public void setNext_min_id(String next_min_id) {
      this.next_min_id = next_min_id;
   }
}
