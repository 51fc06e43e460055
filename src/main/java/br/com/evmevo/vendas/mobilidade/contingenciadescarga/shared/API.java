/*
 * Retrofit endpoints of the main server for the charge and discharge flow. Uploads and charge or
 * remuneration downloads identify the area by unb, area and setor, and also send an MD5 checksum
 * header, a secret and device identifiers. Downloads return a raw ResponseBody for the caller to
 * store. Paths starting with "/" resolve from the host root, so any path in the base URL is
 * dropped. Relative paths extend the base URL.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared;

import br.com.evmevo.vendas.mobilidade.contingenciadescarga.model.ApiChargeInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.model.ApiMatriculaInfo;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface API {
    /**
     * Multipart upload of the discharge file, with the MD5 checksum in a header and everything
     * else as query parameters.
     */
    @Multipart
    @POST("api/discharge")
    Call<Void> uploadDischarge(@Header("X-Checksum-Md5") String md5, @Query("unb") String unb,
                               @Query("area") String area, @Query("setor") String sector,
                               @Query("imei") String imei, @Query("simNumber") String simNumber,
                               @Query("vendasTimestamp") String vendasTimestamp, @Query("secret") String secret, @Part MultipartBody.Part file);

    /**
     * Absolute path, so it resolves from the host root and not from the base URL's path.
     */
    @GET("/api/charge")
    Call<ResponseBody> getCharge(@Header("X-Checksum-Md5") String md5, @Query("secret") String secret,
                                 @Query("unb") String unb, @Query("area") String area,
                                 @Query("setor") String sector, @Query("imei") String imei,
                                 @Query("simNumber") String simNumber, @Query("vendasTimestamp") String vendasTimestamp);

    /**
     * Relative path, resolved against the base URL.
     */
    @POST("charge/info")
    Call<ApiChargeInfo> getChargeInfo(@Query("unb") String unb, @Query("area") String area,
                                      @Query("setor") String sector, @Query("timestamp") String timestamp, @Query("secret") String secret);

    @GET("/api/charge/remuneration")
    Call<ResponseBody> getRemuneration(@Header("X-Checksum-Md5") String md5, @Query("secret") String secret,
                                       @Query("unb") String unb, @Query("area") String area,
                                       @Query("setor") String sector, @Query("imei") String imei,
                                       @Query("simNumber") String simNumber, @Query("vendasTimestamp") String vendasTimestamp);


    /**
     * The matricula becomes a path segment, which Retrofit URL-encodes by default.
     */
    @GET("/api/salesman/{matricula}")
    Call<ApiMatriculaInfo> getMatriculaInfo(@Path("matricula") String matricula);


}
