/*
 * Creates a Gson-backed Retrofit implementation of a service interface, building a new Retrofit
 * every call.
 */
package app.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass, String baseURL) {
        return new Retrofit.Builder().baseUrl(baseURL).addConverterFactory(GsonConverterFactory.create()).build().create(serviceClass);
    }

}
