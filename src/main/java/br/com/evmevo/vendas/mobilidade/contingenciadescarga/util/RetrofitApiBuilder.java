/*
 * Builds Retrofit clients for the service interfaces: the contingency host backs two interfaces,
 * the principal host one, and the revenda service takes its base URL from the caller. Every build
 * method goes through one generic helper that makes a fresh OkHttp client and Gson instance, so no
 * connection pool or converter is shared between the returned clients. Base URLs are read from
 * system properties once, when the class loads.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.util;

import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.API;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.API_CONTINGENCIA;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.RevendaService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApiBuilder {

    // Each base URL can be set by a system property named like its BuildConfig field.
    private static final String CONTINGENCIA_URL = System.getProperty("CONTIGENCIA_API_URL", "https://backup-api.example:8443");
    private static final String PRINCIPAL_URL = System.getProperty("API_URL", "https://main-api.example:8443");

    /**
     * The same API interface is built here against the contingency host and in buildPrincipalAPI
     * against the principal host.
     */
    public API buildContingenciaAPI() {
        return retrofitApiBuilder(API.class, CONTINGENCIA_URL);
    }

    public API_CONTINGENCIA buildApiContingencia() {
        return retrofitApiBuilder(API_CONTINGENCIA.class, CONTINGENCIA_URL);
    }

    public API buildPrincipalAPI() {
        return retrofitApiBuilder(API.class, PRINCIPAL_URL);
    }

    /**
     * The url must be a valid Retrofit base URL; if it has a path, Retrofit requires it to end in
     * a slash, otherwise baseUrl throws.
     */
    public RevendaService buildRevendaService(String url) {
        return retrofitApiBuilder(RevendaService.class, url);
    }

    private <T> T retrofitApiBuilder(Class<T> observableRetrofitApi, String baseUrl) {

        OkHttpClient okHttpClient = createOkHttpClient();
        Gson gson = getGson();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(observableRetrofitApi);
    }

    private Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                    @Override
                    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                            throws JsonParseException {
                        // Date fields are read as a JSON number of milliseconds since the epoch,
                        // not as formatted text.
                        return new Date(json.getAsJsonPrimitive().getAsLong());
                    }
                })

                .create();
    }

    private OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connecting fails after 15 seconds, while reads and writes allow 60 seconds each; OkHttp
        // applies these per individual read or write, not to the whole call.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        return builder.build();
    }
}
