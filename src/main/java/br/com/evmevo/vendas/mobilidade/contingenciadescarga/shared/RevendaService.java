/*
 * Retrofit endpoints of a reseller (revenda) server that use capitalized query names: Empresa,
 * Filial, Area, Setor, Tipo and TipoConexao. The discharge upload sends the file as a multipart
 * part, and the charge download returns a raw ResponseBody.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RevendaService {

    /**
     * Returns a ResponseBody instead of Void, so callers can read the server's reply to the
     * upload.
     */
    @Multipart
    @POST("api/descarga?")
    Call<ResponseBody> uploadDischarge(@Query("Empresa") String empresa, @Query("Filial") String filial,
                                @Query("Area") String area, @Query("Setor") String setor,
                                @Query("Tipo") String tipo, @Query("TipoConexao") String tipoConexao,
                                @Part MultipartBody.Part file);

    /**
     * Takes the same identifying parameters as uploadDischarge, without the file part.
     */
    @GET("api/carga?")
    Call<ResponseBody> getCharge(@Query("Empresa") String empresa, @Query("Filial") String filial,
                                 @Query("Area") String area, @Query("Setor") String setor,
                                 @Query("Tipo") String tipo, @Query("TipoConexao") String tipoConexao);
}
