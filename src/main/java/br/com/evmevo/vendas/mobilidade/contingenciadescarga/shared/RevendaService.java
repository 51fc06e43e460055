package br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Query names come from the annotations, not the Java parameter names. For example the parameter
 * unb is sent as Empresa and matricula as Setor.
 */
public interface RevendaService {

    @Multipart
    @POST("api/descarga?")
    Call<ResponseBody> uploadDischarge(@Query("Empresa") String unb, @Query("Filial") String area,
                                @Query("Area") String sector, @Query("Setor") String matricula,
                                @Query("Tipo") String imei, @Query("TipoConexao") String vendasTimestamp,
                                @Part MultipartBody.Part file);

    @GET("api/carga?")
    Call<ResponseBody> getCharge(@Query("Empresa") String unb, @Query("Filial") String area,
                                 @Query("Area") String sector, @Query("Setor") String matricula,
                                 @Query("Tipo") String imei, @Query("TipoConexao") String vendasTimestamp);
}
