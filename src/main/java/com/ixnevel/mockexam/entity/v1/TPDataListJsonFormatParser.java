/*
 * Converts one paper-page JSON object from Gson into a PaperPageListBean, adding extra handling
 * for the "engine_text_arr" field. The bean is first built from the whole object's JSON text
 * through objectFromData. That field is then read in one of two shapes, chosen only by its first
 * element, and stored through a different setter for each shape. Every inner array is
 * re-serialized and parsed again with org.json by jsonArray2List to turn it into a list of
 * strings.
 */
package com.ixnevel.mockexam.entity.v1;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class TPDataListJsonFormatParser implements JsonDeserializer<TestPaperV1Entity.DataBean.PaperPageListBean> {
    public static final String TAG = TPDataListJsonFormatParser.class.getSimpleName();

    @Override
    public TestPaperV1Entity.DataBean.PaperPageListBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        TestPaperV1Entity.DataBean.PaperPageListBean dataBean = TestPaperV1Entity.DataBean.PaperPageListBean.objectFromData(jsonObject.toString());
        // The field is optional, so when it is absent or empty the bean is returned exactly as
        // objectFromData built it.
        if (jsonObject.has("engine_text_arr")) {
            JsonElement engine_text_arr = jsonObject.get("engine_text_arr");
            // The field's value has to be a JSON array here, since a plain value or an object
            // makes getAsJsonArray throw instead of being skipped.
            JsonArray engineTextArr = engine_text_arr.getAsJsonArray();
            if (engineTextArr != null && engineTextArr.size() > 0) {
                // Only the first element decides the shape: [["a","b"],["c"]] gives
                // setEngineTextArr([[a,b],[c]]), while ["a","b"] gives setEngineTextStr([a,b]).
                if (engineTextArr.get(0).isJsonArray()) {
                    ArrayList<ArrayList<String>> arrs = new ArrayList<>();
                    JsonArray engineTextArr1 = engineTextArr.getAsJsonArray();
                    int size = engineTextArr1.size();
                    for (int i = 0; i < size; i++) {
                        // toString yields the inner array's JSON text, for example ["a","b"],
                        // which jsonArray2List parses again.
                        String string = engineTextArr1.get(i).toString();
                        ArrayList<String> textlist = new ArrayList<>();
                        jsonArray2List(string, textlist);
                        arrs.add(textlist);
                    }
                    dataBean.setEngineTextArr(arrs);
                } else {
                    String string = engine_text_arr.toString();
                    ArrayList<String> textlist = new ArrayList<>();
                    jsonArray2List(string, textlist);
                    dataBean.setEngineTextStr(textlist);
                }
            }
        }
        return dataBean;
    }

    /**
     * Appends every element of the JSON array text to keys as a string. When parsing fails, the
     * stack trace is printed and keys keeps whatever was added before the failure, so the caller
     * always receives a list, possibly empty or partial.
     */
    private void jsonArray2List(String json, ArrayList<String> keys) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                keys.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
