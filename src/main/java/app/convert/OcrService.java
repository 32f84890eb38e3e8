/*
 * Posts the given parameters to url through ApiClient.post and turns the reply into a NameCount
 * whose size is a result code. A JSON status of 1 gives size 1 with the recognized text as name;
 * status 0 gives 0; status -1 or a failed request gives 2; any other status gives -1.
 */
package app.convert;

import app.json.JsonObject2;
import app.util.JsonUtils;

import com.obrevio.data.NameCount;
import com.obrevio.data.Preference;

import java.util.Map;

public class OcrService {
    /** The OCR server's address; a test or a run on this machine points it at a local server. */
    public static String url = "https://api.example/ocr";

    public NameCount requestOcr(Map params) {
        Preference res =new ApiClient().post(url,params);
        NameCount result=new NameCount();
        if(res.getEnabled()){
            JsonObject2 json= JsonUtils.parseObject(res.getTitle());
            // A missing or non-integer status throws here, and nothing in this method catches it.
            int status=(Integer) json.get("status");
            if(status==1){
                String value=json.getString("text");
                result.setSize(1);
                result.setName(value);
               return  result;
            }else  if(status==0){
                result.setSize(0);
                return  result;
            } else if(status==-1){
                result.setSize(2);
                return  result;
            }else {
                result.setSize(-1);
                return  result;
            }
        }else {
            result.setSize(2);
            return  result;
        }
    }
}
