/*
 * Builds a JSONObject that maps phoneme codes to phonetic-symbol strings. The entries are put into
 * a map, serialized with Gson and parsed back into an org.json object. A new object is built on
 * every call.
 */
package com.ixnevel.corelib.core;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneUtils {
    public static JSONObject getMapJSONObject() {
        // A LinkedHashMap keeps the insertion order when Gson writes the string; putting the same
        // key twice would keep only the later value.
        Map<String, String> map = new LinkedHashMap<>();
        JSONObject jsonObject = null;
        try {
            // 单音素
            map.put("ih", "ɪ");
            map.put("ax", "\u04d9");
            map.put("oo", "ɒ");
            // Several codes share one symbol, as "oo" and "aa" do here, so the mapping cannot be
            // reversed without losing codes.
            map.put("aa", "ɒ");
            map.put("uh", "ʊ");
            map.put("ah", "ʌ");
            map.put("eh", "e");
            map.put("ae", "æ");


            // 长音
            map.put("iy", "i:");
            map.put("er", "ɜ:");
            map.put("axr", "ɝ:");
            map.put("ao", "ɔ:");
            // Keys with a space, such as "ao r", are separate keys from "ao" and "r", so a lookup
            // must use the joined text as one key.
            map.put("ao r", "ɔr");
            map.put("uw", "u:");
            map.put("y uw", "ju:");
            map.put("aa r", "ɑr");

            // 双元音
            map.put("ey", "eɪ");
            map.put("ay", "aɪ");
            map.put("oy", "ɔɪ");
            map.put("aw", "aʊ");
            map.put("ow", "\u04d9\u028a");
            map.put("ir", "\u026a\u0259");
            // "ir" and "ih r" map to the same escaped string, as do the "ar" and "ur" pairs below.
            map.put("ih r", "\u026a\u0259");
            map.put("ar", "e\u0259");
            map.put("eh r", "e\u0259");
            map.put("ur", "\u028a\u0259");
            map.put("uh r", "\u028a\u0259");


            // 辅音
            map.put("p", "p");

            map.put("k", "k");

            map.put("m", "m");

            map.put("s", "s");

            map.put("f", "f");

            map.put("sh", "ʃ");

            map.put("ts", "ts");
            map.put("b", "b");
            map.put("g", "g");
            map.put("n", "n");
            map.put("z", "z");
            map.put("v", "v");
            map.put("zh", "\u0292");
            map.put("dz", "dz");

            map.put("t", "t");
            map.put("l", "l");

            map.put("ng", "ŋ");
            map.put("th", "θ");

            map.put("w", "w");

            map.put("ch", "tʃ");
            map.put("tr", "tr");

            map.put("d", "d");
            map.put("r", "r");

            map.put("hh", "h");
            map.put("dh", "ð");
            map.put("y", "j");

            map.put("jh", "dʒ");
            map.put("dr", "dr");
            Gson gson = new Gson();
            String str = gson.toJson(map);
            // The string is parsed into an org.json object; if that throws, the stack trace is
            // printed and the method returns null, so callers must handle null.
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
