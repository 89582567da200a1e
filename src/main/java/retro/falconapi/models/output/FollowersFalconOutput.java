/*
 * Mutable followers-list response extending BaseFalconOutput, whose private fields are reached
 * only through getters and setters.
 */
package retro.falconapi.models.output;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput;

public class FollowersFalconOutput extends BaseFalconOutput implements Serializable {
   private static final long serialVersionUID = -5700151119506843186L;
   private Boolean big_list;
   private Boolean more_available;
   private String next_max_id;
   private Integer page_size;
   private List<FalconUserShortOutput> users;

   /**
    * A new instance starts with an empty ArrayList of users and its inherited status set to "ok".
    * getUsers is therefore non-null until setUsers replaces the list, and setUsers(null) makes it
    * null. big_list, more_available, next_max_id and page_size stay null until set.
    */
   public FollowersFalconOutput() {
      this.setUsers(new ArrayList<>());
      this.setStatus("ok");
   }

   public Boolean getBig_list() {
      return this.big_list;
   }

   public Boolean getMore_available() {
      return this.more_available;
   }

   public String getNext_max_id() {
      return this.next_max_id;
   }

   public Integer getPage_size() {
      return this.page_size;
   }

   public List<FalconUserShortOutput> getUsers() {
      return this.users;
   }

   public void setBig_list(Boolean big_list) {
      this.big_list = big_list;
   }

   public void setMore_available(Boolean more_available) {
      this.more_available = more_available;
   }

   public void setNext_max_id(String next_max_id) {
      this.next_max_id = next_max_id;
   }

   public void setPage_size(Integer page_size) {
      this.page_size = page_size;
   }

   /**
    * Keeps the caller's list instance rather than copying it, so the caller's later edits show
    * through getUsers.
    */
   public void setUsers(List<FalconUserShortOutput> users) {
      this.users = users;
   }
}
