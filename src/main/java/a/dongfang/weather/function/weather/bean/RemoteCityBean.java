package a.dongfang.weather.function.weather.bean;

/**
 * Reply of the reverse geocoding request. status "1" means success.
 */
public class RemoteCityBean {

    private String status;
    private RegeocodeBean regeocode;

    public String getStatus() {
        return status;
    }

    public RegeocodeBean getRegeocode() {
        return regeocode;
    }

    public static class RegeocodeBean {
        private AddressComponentBean addressComponent;

        public AddressComponentBean getAddressComponent() {
            return addressComponent;
        }

        /**
         * city is set by CityDeserializer: the geocoder sends [] instead of a name for
         * municipalities, which a plain parse can't take.
         */
        public static class AddressComponentBean {
            private String adcode;
            private transient String city;

            public String getAdcode() {
                return adcode;
            }

            public void setCity(String city) {
                this.city = city;
            }
        }
    }
}
