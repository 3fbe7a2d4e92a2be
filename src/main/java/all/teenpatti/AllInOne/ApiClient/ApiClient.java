package all.teenpatti.AllInOne.ApiClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit instance every screen shares.
 */
public class ApiClient {
    /**
     * The API's address: the stand-in in stubs/ serves it on this machine.
     */
    public static final String BASE_URL = "http://localhost:8085/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
