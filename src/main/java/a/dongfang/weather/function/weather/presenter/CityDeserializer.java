package a.dongfang.weather.function.weather.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import a.dongfang.weather.function.weather.bean.RemoteCityBean;

import java.lang.reflect.Type;

public class CityDeserializer implements JsonDeserializer<RemoteCityBean> {
    public Gson mGson = new Gson();

    @Override
    public RemoteCityBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        // A separate Gson without this deserializer does the bulk parse; sending the element back
        // through the context would re-enter this method.
        RemoteCityBean bean = mGson.fromJson(json, typeOfT);
        // The city value from the bulk parse is always replaced: with an empty string when the
        // geocoder sends an array, otherwise with the element's text.
        if (jsonObject.getAsJsonObject("regeocode").getAsJsonObject("addressComponent").get("city").isJsonArray()) {
            bean.getRegeocode().getAddressComponent().setCity("");
        } else {
            bean.getRegeocode().getAddressComponent().setCity(
                    jsonObject.getAsJsonObject("regeocode").getAsJsonObject("addressComponent").get("city").getAsString());
        }

        return bean;
    }
}
