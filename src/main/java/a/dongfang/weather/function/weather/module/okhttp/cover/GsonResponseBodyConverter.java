/*
 * Reads the whole response body as text and parses it with the TypeAdapter chosen by the factory,
 * releasing the body afterwards.
 */
package a.dongfang.weather.function.weather.module.okhttp.cover;

import com.google.gson.TypeAdapter;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, Object> {
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            Reader jsonReader = value.charStream();
            BufferedReader bufferedReader = new BufferedReader(jsonReader);
            String line;
            StringBuffer buffer = new StringBuffer();
            // readLine strips line breaks, so the lines are joined with nothing between them
            // before parsing.
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
            String s = buffer.toString();

            return adapter.fromJson(s);
        } finally {
            value.close();
        }
    }
}
