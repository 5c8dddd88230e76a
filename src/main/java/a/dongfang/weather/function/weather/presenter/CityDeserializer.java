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
        JsonObject jsonObject = json.O00000o0();

        // A separate Gson without this deserializer does the bulk parse; sending the element back
        // through the context would re-enter this method.
        RemoteCityBean bean = mGson.fromJson(json, typeOfT);
        // The city value from the bulk parse is always replaced: with an empty string when this
        // check is true, otherwise with the element's toString output.
        if (jsonObject.O00000Oo("regeocode").O00000Oo("addressComponent").O000000o("city").O00000oO()) {
            bean.getRegeocode().getAddressComponent().setCity("");
        } else {
            bean.getRegeocode().getAddressComponent().setCity(
                    jsonObject.O00000Oo("regeocode").O00000Oo("addressComponent").O000000o("city").toString());
        }

        return bean;
    }
}
