/*
 * Holds six text settings parsed from a JSON object string. ParseJSON reads each key with
 * getString, sets it on a Builder through chained calls, and build copies the Builder's fields
 * into a new instance. A malformed string or any missing key raises JSONException, which is
 * caught, and the method returns null, so callers must check for null.
 */
package com.TalvaTec.pregnancy_week;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultFromServer {

    String type;
    String banner;
    String id;
    String testing;
    String interstitial;
    String provider;

    /**
     * Leaves every field null.
     */
    public ResultFromServer() {
    }

    private ResultFromServer(Builder builder) {
        this.type = builder.type;
        this.banner = builder.banner;
        this.id = builder.id;
        this.testing = builder.testing;
        this.interstitial = builder.interstitial;
        this.provider = builder.provider;
    }

    static public ResultFromServer ParseJSON(String json) {
        ResultFromServer object = null;
        try {
            JSONObject jsonObject = new JSONObject(json);

            // getString turns non-string values into text, so {"testing": true} yields "true". One
            // missing key aborts the whole parse, not just that field.
            object = new Builder()
                    .type(jsonObject.getString("type"))
                    .banner(jsonObject.getString("banner"))
                    .id(jsonObject.getString("id"))
                    .testing(jsonObject.getString("testing"))
                    .interstitial(jsonObject.getString("interstitial"))
                    .provider(jsonObject.getString("provider"))
                    .build();


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }


    public static final class Builder {
        private String type;
        private String banner;
        private String id;
        private String testing;
        private String interstitial;
        private String provider;

        public Builder() {
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder banner(String banner) {
            this.banner = banner;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder testing(String testing) {
            this.testing = testing;
            return this;
        }

        public Builder interstitial(String interstitial) {
            this.interstitial = interstitial;
            return this;
        }

        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public ResultFromServer build() {
            return new ResultFromServer(this);
        }
    }
}
