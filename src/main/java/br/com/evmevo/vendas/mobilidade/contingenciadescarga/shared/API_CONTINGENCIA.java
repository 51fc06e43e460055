/*
 * Retrofit endpoints of the contingency server, with simpler requests than the main API: no
 * checksum header and no device identifiers. The charge request puts unb, area and setor in the
 * path and sends a timestamp and nonce. It also declares a reachability check against a fixed
 * host.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared;

import br.com.evmevo.vendas.mobilidade.contingenciadescarga.model.ApiChargeInfo;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface API_CONTINGENCIA {

    /**
     * Uploads the discharge file as multipart, with area identifiers, timestamp and secret in the
     * query.
     */
    @Multipart
    @POST("upload")
    Call<Void> uploadDischarge(@Query("unb") String unb, @Query("area") String area,
                               @Query("setor") String sector,
                               @Query("vendasTimestamp") String vendasTimestamp, @Query("secret") String secret, @Part MultipartBody.Part file);

    /**
     * The three identifiers fill path segments, so unb "10", area "2", setor "3" request
     * charge/10/2/3.
     */
    @POST("charge/{unb}/{area}/{setor}")
    Call<ResponseBody> getCharge(@Path("unb") String unb, @Path("area") String area,
                                 @Path("setor") String sector, @Query("timestamp") String timestamp, @Query("nonce") String nonce);

    /**
     * Same declaration as getChargeInfo in API.
     */
    @POST("charge/info")
    Call<ApiChargeInfo> getChargeInfo(@Query("unb") String unb, @Query("area") String area,
                                      @Query("setor") String sector, @Query("timestamp") String timestamp, @Query("secret") String secret);

    /**
     * An absolute URL in the annotation replaces the configured base URL for this call only; the
     * response body is discarded.
     */
    @GET("https://mobile.distribuidora.example/")
    Call<Void> pingEwave();


}
