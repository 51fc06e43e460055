/*
 * Exchanges files and metadata with remote APIs through Retrofit: it uploads a multipart file,
 * downloads one file and one zip into external-storage folders, and queries info records. Signed
 * requests carry a timestamp and a secret built by hashing the identifiers and timestamp with MD5,
 * then hashing that hex digest again between two copies of a salt. The signed downloads first try
 * the principal API and, on a non-success response or an I/O failure, repeat once against the
 * contingency API. Most calls use execute, which blocks the calling thread until the server
 * answers.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import br.com.evmevo.service.remoteapi.CargaDescargaEnum;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.model.ApiChargeInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.model.ApiMatriculaInfo;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.model.InfoRevenda;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.API;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.API_CONTINGENCIA;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.presentation.MainPresenter;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.util.Helper;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.util.RetrofitApiBuilder;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.util.VendasImpl;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.MainViewImpl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RequestManager {

    public static final String ARQS_CAT = "arqs.cat";
    public static final String IMPORTADO_ARQS_CAT = "importado_arqs.cat";
    public static final String REMUNERACAO_ZIP = "remuneracao.zip";

    /**
     * Read from the EXTERNAL_STORAGE environment variable once, at class load; both folders below
     * are resolved against it.
     */
    private static final File externalStorage = new File(System.getenv("EXTERNAL_STORAGE"));
    public static final File CHARGE_FOLDER = new File(externalStorage.getAbsolutePath() + "/vendas/carga/");
    public static final File REMUNERATION_FOLDER = new File(externalStorage.getAbsolutePath() + "/Simplificaai/");
    /**
     * Shared by getSecret and getNonce, which wrap the inner hex digest between two copies of it.
     */
    private static String MD5_SALT = "MD5_SALT_PLACEHOLDER";
    private final ContingenciaApplication app = ContingenciaApplication.getInstance();
    private final API_CONTINGENCIA apiContingencia = new RetrofitApiBuilder().buildApiContingencia();
    private final API apiPrincipal = ContingenciaApplication.getAPI();
    /**
     * Read once when the manager is built and sent with the upload and the signed downloads.
     */
    private final String imei = app.getIMEI();
    private final String simNumber = app.getSimNumber();

    public FileUploadStatus uploadFile(FileUploadInfo fileUploadInfo){

        return sendDischargeToPrincipalApi(fileUploadInfo);
    }

    /**
     * Maps every outcome to a FileUploadStatus rather than throwing, so callers only inspect the
     * returned value.
     */
    private FileUploadStatus sendDischargeToPrincipalApi(FileUploadInfo fileUploadInfo){

        try{

            // The same timestamp string is both sent and hashed into the secret, so the two always
            // describe one value.
            String vendasTimestamp = String.valueOf(fileUploadInfo.getVendasTimestamp());
            String secret = getSecret(fileUploadInfo.getUnb(),fileUploadInfo.getArea(),fileUploadInfo.getSetor(),vendasTimestamp);
            // The body is built from the File itself, so the file is read when the request is
            // written, not here.
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            fileUploadInfo.getFile()
                    );


            MultipartBody.Part body = MultipartBody.Part.createFormData("descarga", fileUploadInfo.getFile().getName(), requestFile);
            Call<Void> call = apiPrincipal.uploadDischarge(
                    fileUploadInfo.getMd5(),
                    fileUploadInfo.getUnb(),
                    fileUploadInfo.getArea(),
                    fileUploadInfo.getSetor(),
                    imei ,
                    simNumber,
                    vendasTimestamp,
                    secret,
                    body
            );

            // A non-2xx reply still returns normally with its code; only transport failures reach
            // the catch blocks.
            return FileUploadStatus.getStatusForCode(call.execute().code());
        }catch (SocketTimeoutException ste){
            Timber.d(ste,"timeout uploading file");
            try {
                // A timeout alone does not say whether the device is offline, so a second server
                // is pinged to tell the cases apart.
                Call<Void> callEwave = apiContingencia.pingEwave();
                callEwave.execute();
                return FileUploadStatus.SERVER_NOT_REACHABLE_EWAVE_REACHED;
            } catch (SocketTimeoutException ste1) {
                Timber.d(ste1,"timeout error hitting ewave");
                return FileUploadStatus.TIMEOUT_CONTINGENCIA_AND_EWAVE;
            } catch (SSLHandshakeException sslh) {
                Timber.d(sslh,"ssl error hitting ewave");
                return FileUploadStatus.SERVER_NOT_REACHABLE_EWAVE_REACHED;
            } catch (IOException io) {
                Timber.d(io,"error hitting ewave");
                // Any other ping failure is treated as no connectivity, split by whether a Wi-Fi
                // network is connected.
                return isWifiEnabled() ? FileUploadStatus.NO_CONNECTION_WIFI_ENABLED : FileUploadStatus.NO_CONNECTION;
            }
        }catch (IOException e){
            Timber.e(e,"error uploading file");
            return isWifiEnabled() ? FileUploadStatus.NO_CONNECTION_WIFI_ENABLED : FileUploadStatus.NO_CONNECTION;
        }
    }

    /**
     * Returns the parsed body on a 2xx reply and null on any other code or any exception, so
     * callers must null-check.
     */
    public ApiChargeInfo getChargeInfo(ChargeInfo chargeInfo){
        try {
            Call<ApiChargeInfo> call = getApiChargeInfoCall(chargeInfo);
            Response<ApiChargeInfo> response = call.execute();
            if(response.isSuccessful())
                return response.body();

        } catch (Exception e) {
            Timber.d(e,"timeout uploading file");
        }

        return null;
    }

    /**
     * The result arrives only through the callback; the method itself returns null in every case.
     */
    public ApiChargeInfo getChargeInfoAsync(ChargeInfo chargeInfo, Callback<ApiChargeInfo> callback){
        try {
            Call<ApiChargeInfo> call = getApiChargeInfoCall(chargeInfo);
            call.enqueue(callback);
        } catch (Exception e) {
            Timber.d(e,"timeout uploading file");
        }

        return null;
    }

    /**
     * Uses a fresh timestamp and a nonce hashed from that timestamp alone, without the unb, area
     * and setor values.
     */
    private Call<ApiChargeInfo> getApiChargeInfoCall(ChargeInfo chargeInfo){

        String vendasTimestamp = String.valueOf((new Date()).getTime());
        String secret = getNonce(vendasTimestamp);
        return apiContingencia.getChargeInfo(chargeInfo.getUnb(),chargeInfo.getArea(),chargeInfo.getSetor(),vendasTimestamp,secret);
    }

    /**
     * Parses the text as an int and pads it, e.g. "12" with "%04d" gives "0012" and "7" with
     * "%03d" gives "007"; non-numeric text throws NumberFormatException, which the callers do not
     * catch.
     */
    private String getFormat(String pattern, String argument) {
        return String.format(
                Locale.getDefault(),
                pattern,
                Integer.parseInt(argument)
        );
    }

    /**
     * Downloads from a per-reseller address with no secret and no fallback to another API.
     */
    public FileDownloadStatus getCharge(InfoRevenda infoRevenda) {

        try {


            String empresa = infoRevenda.getEmpresa();
            String filial =  infoRevenda.getFilial();
            String area = infoRevenda.getArea();
            String setor = infoRevenda.getSetor();


            // Returns before building any request when the address, empresa or filial is empty.
            if (infoRevenda.getWebService().isEmpty() || infoRevenda.getEmpresa().isEmpty() || infoRevenda.getFilial().isEmpty() ) {

                return FileDownloadStatus.NO_ADERESS_ASSOCIATED;
            }

            Call<ResponseBody> call = app.getRevendaService(infoRevenda.getWebService()).getCharge(
                    empresa,
                    filial,
                    area,
                    setor,
                    "6",
                    "4"

            );




            Response<ResponseBody> response = call.execute();


            Log.i("STATUS DA CARGA: ", String.valueOf(response.code()));

            // The status comes from the reply code before saving; if saving throws, the
            // IOException handler returns INTERNAL_SERVER_ERROR instead.
            FileDownloadStatus status = FileDownloadStatus.getStatusForCode(response.code());


            // 204 means the charge is current and carries no body to save.
            if (response.isSuccessful() && response.code() != 204) {

                saveCharge(response.body());
            }



            return status;

        } catch (UnknownHostException e) {

            Log.i("STATUS DA CARGA: ", "DEU ERRO ", e);

            return FileDownloadStatus.NO_ADERESS_ASSOCIATED;

        } catch (IOException e) {

            Log.i("STATUS DA CARGA: ", "DEU ERRO ", e);

            return FileDownloadStatus.INTERNAL_SERVER_ERROR;
        }
    }

    /**
     * Retries itself at most once: the retry passes true, and with true neither branch recurses
     * again.
     */
    public FileDownloadStatus getCharge(boolean useContingenciaApi, ChargeInfo chargeInfo){
        try {

            String vendasTimestamp = String.valueOf((new Date()).getTime());

            // Values are zero-padded before hashing so the secret is built from exactly the
            // strings sent; unb "12", area "3", setor "45" become "0012", "003", "045".
            String unb = getFormat("%04d", chargeInfo.getUnb());
            String area = getFormat("%03d", chargeInfo.getArea());
            String setor = getFormat("%03d", chargeInfo.getSetor());

            // With those values the hashed base string is "0012003045" followed by the timestamp
            // digits.
            String secret = getSecret(unb, area, setor, vendasTimestamp);
            // Null when neither local file exists, so a device with no saved file sends no hash.
            String md5 = getMd5Charge();



            API api = useContingenciaApi ? ContingenciaApplication.getContingenciaAPI() : ContingenciaApplication.getAPI();

            Call<ResponseBody> call = api.getCharge(
                    md5,
                    secret,
                    unb,
                    area,
                    setor,
                    imei,
                    simNumber,
                    vendasTimestamp
            );

            // The status is sent to the sales side before the blocking call, so it is reported
            // even if the download then fails.
            new VendasImpl().sendStatusChargeToVendas(CargaDescargaEnum.BAIXANDO_CARGA);

            Response<ResponseBody> response = call.execute();


            Log.i("STATUS DA CARGA: ", String.valueOf(response.code()));

            FileDownloadStatus status = FileDownloadStatus.getStatusForCode(response.code());


            if (response.isSuccessful()) {

                if (response.code() == 204  ) {

                    // 204 returns without touching the saved file.
                    return FileDownloadStatus.CARGA_ATUALIZADA;

                } else if (ActivityCompat.checkSelfPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // Without storage permission the body is handed to the activity instead of
                    // being written here, and NOT_DOWNLOADED_YET tells the caller nothing was
                    // saved.
                    openActivity(response.body());

                    return FileDownloadStatus.NOT_DOWNLOADED_YET;
                }else {

                    saveCharge(response.body());
                }




            } else if (!useContingenciaApi) {
                // A non-success reply from the principal API triggers the contingency attempt;
                // from the contingency API the mapped status is returned as is.
                return getCharge(true, chargeInfo);
            }

            return status;

        }catch (IOException e){

            Log.i("STATUS DA CARGA: ", "DEU ERRO ", e);

            // This also covers a save failure after a successful principal reply, in which case
            // the file is downloaded again from the contingency API.
            if (!useContingenciaApi){

                return getCharge(true, chargeInfo);
            }

            return FileDownloadStatus.INTERNAL_SERVER_ERROR;
        }
    }


    /**
     * Stores the body in the Helper singleton and brings MainViewImpl forward with
     * PERMISSION_SERVICE set to true; a null body does nothing.
     */
    private void openActivity (ResponseBody body) {

        if (body == null) {
            return;
        }

        Helper.getInstance().setBody(body);

        Intent intent = new Intent(app, MainViewImpl.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(MainPresenter.PERMISSION_SERVICE, true);
        app.startActivity(intent);
    }

    /**
     * Same signing and fallback as the charge download, but the result exists only on disk and
     * failures show only in the log.
     */
    public void getRemuneration(boolean useContingenciaApi, ChargeInfo chargeInfo){
        try {

            String vendasTimestamp = String.valueOf((new Date()).getTime());

            String unb = getFormat("%04d", chargeInfo.getUnb());
            String area = getFormat("%03d", chargeInfo.getArea());
            String setor = getFormat("%03d", chargeInfo.getSetor());

            String secret = getSecret(unb, area, setor, vendasTimestamp);
            String md5 = getMd5Remuneration();

            API api = useContingenciaApi ? ContingenciaApplication.getContingenciaAPI() : ContingenciaApplication.getAPI();

            Call<ResponseBody> call = api.getRemuneration(
                    md5,
                    secret,
                    unb,
                    area,
                    setor,
                    imei,
                    simNumber,
                    vendasTimestamp
            );

            Response<ResponseBody> response = call.execute();

            Log.i("STATUS DA REMUNARACAO: ",  String.valueOf(response.code()));

            if(response.isSuccessful()){

                // 204 leaves any existing zip in place.
                if (response.code() == 204  ) {
                    return;
                }

                saveRemuneration(response.body());
            } else if (!useContingenciaApi) {
                getRemuneration(true, chargeInfo);
            }


        }catch (IOException e){

            Log.i("STATUS DA CARGA: ", "DEU ERRO ", e);
            if (!useContingenciaApi){
                getRemuneration(true, chargeInfo);
            }
        }
    }

    /**
     * Asynchronous and unsigned; the caller chooses the API and no fallback is tried.
     */
    public void getChargeInfoByMatricula(boolean useContingenciaApi, String matricula, Callback<ApiMatriculaInfo> callback){
        API api = useContingenciaApi ? ContingenciaApplication.getContingenciaAPI() : ContingenciaApplication.getAPI();

        Call<ApiMatriculaInfo> info = api.getMatriculaInfo(matricula);

        info.enqueue(callback);
    }

    public void saveCharge(ResponseBody body) throws IOException {
        // Writes arqs.cat, the first file getMd5Charge hashes on the next request.
        saveFile(body, ARQS_CAT, CHARGE_FOLDER);
    }

    private void saveRemuneration(ResponseBody body) throws IOException{
        saveFile(body, REMUNERACAO_ZIP, REMUNERATION_FOLDER);
    }

    /**
     * Creates the folder when missing, then replaces the file; FileOutputStream truncates an
     * existing file, so older devices without the delete still get a fresh copy.
     */
    private void saveFile(ResponseBody body, String fileName, File destinationFolder) throws IOException {
        if(!destinationFolder.exists()){
            destinationFolder.mkdirs();
        }

        File file = new File(destinationFolder,fileName);

        if(file.exists() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Files.delete(file.toPath());
        }

        InputStream inputStream;
        BufferedInputStream is;
        OutputStream os;

        inputStream = body.byteStream();
        is = new BufferedInputStream(inputStream);
        os = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 at end of stream and may fill less than the buffer, so only count
            // bytes are written each pass.
            while((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
        } catch (Throwable e) {
            try {
                os.close();
            } catch (Throwable ignored) {
            }
            throw e;
        }
        os.close();
        is.close();

    }

    /**
     * Static, so it can be used without a manager; it depends only on its arguments, the salt and
     * MD5.
     */
    public static String getSecret(String unb, String area, String setor,String vendasTimestamp) {

        String baseString = unb + area + setor + vendasTimestamp;
        String md5 = new String(Hex.encodeHex(DigestUtils.md5(baseString)));
        return new String(Hex.encodeHex(DigestUtils.md5(MD5_SALT + md5 + MD5_SALT)));
    }

    /**
     * Same double hashing as getSecret, applied to the timestamp alone.
     */
    private String getNonce(String vendasTimestamp) {
        String md5 = new String(Hex.encodeHex(DigestUtils.md5(vendasTimestamp)));
        return new String(Hex.encodeHex(DigestUtils.md5(MD5_SALT + md5 + MD5_SALT)));
    }

    /**
     * True when any network the system lists is Wi-Fi and connected; before Lollipop the Wi-Fi
     * entry is queried directly.
     */
    public static boolean isWifiEnabled() {
        ContingenciaApplication app = ContingenciaApplication.getInstance();
        ConnectivityManager connManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean wifiEnabled = false;
            Network[] networks = connManager.getAllNetworks();
            NetworkInfo networkInfo;
            for(Network network : networks) {
                networkInfo = connManager.getNetworkInfo(network);
                if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    if(networkInfo.isConnected()) {
                        wifiEnabled = true;
                    }
                }
            }
            return wifiEnabled;
        } else {
            return connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        }
    }

    private String getMd5(File folder, String fileName){
        File file = new File(folder.getAbsolutePath(), fileName);
        if(file.exists()){
            return getMd5FromFile(file);
        } else {
            return null;
        }
    }

    /**
     * Falls back to importado_arqs.cat when arqs.cat is absent, and returns null when both are
     * missing.
     */
    private String getMd5Charge(){
        String md5 = getMd5(CHARGE_FOLDER, ARQS_CAT);
        if(md5 == null){
            md5 = getMd5(CHARGE_FOLDER, IMPORTADO_ARQS_CAT);
        }
        return md5;
    }

    private String getMd5Remuneration(){
        return getMd5(REMUNERATION_FOLDER, REMUNERACAO_ZIP);
    }

    /**
     * Returns the lowercase hex MD5 of the whole file, or null if reading fails.
     */
    private String getMd5FromFile(File file){
        try {
            FileInputStream inputStream = new FileInputStream(file);
            String md5 = new String(Hex.encodeHex(DigestUtils.md5(inputStream)));
            inputStream.close();
            return md5;
        } catch (IOException e) {
            Log.e("REQUESTMANAGER", e.getMessage());
            return null;
        }
    }
}
