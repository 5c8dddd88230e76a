/*
 * Builds one shared ConfigService when the class loads, reading UpdateSdk's Application at that
 * moment; create delegates to it.
 */
package app.update.fetch;

import app.update.UpdateSdk;
import config.remote.core.ConfigService;

public class ServiceLocator {

    public static ConfigService service = new ConfigService.Builder(UpdateSdk.getApplication()).build();

    public static <T> T create(Class<T> serviceClass) {
        return service.create(serviceClass);
    }
}
