package retro.falconapi.models.output;

import java.io.Serializable;

/**
 * Base of every response model; status is "ok" on a successful answer and "fail" on an error answer.
 */
public class BaseFalconOutput implements Serializable {
   private static final long serialVersionUID = 2412387361944861318L;
   private String status;

   public String getStatus() {
      return this.status;
   }

   public void setStatus(String status) {
      this.status = status;
   }
}
