/*
 * Uploads the newest discharge zip from external storage and reports progress to a listener.
 * sendDischarge starts a background task that picks the zip and reads its metadata and hash
 * through FileUploadInfo. It skips the zip when the hash matches the last one sent. Otherwise it
 * uploads the zip either to a revenda web service or to the main API, with the contingency API as
 * fallback. The HTTP code becomes a FileUploadStatus; on success the application object records
 * the send time, hash and file timestamp, and onPostExecute hands the final DescargaEnum to the
 * listener.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import br.com.evmevo.service.remoteapi.DescargaEnum;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.model.InfoRevenda;
import br.com.evmevo.vendas.mobilidade.contingenciadescarga.shared.API;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DischargeController {

    /**
     * Device identifiers, read once from the application in the constructor and sent with every
     * main and contingency upload.
     */
    private final String imei;
    private final String simNumber;
    /**
     * Written by each SendFileTask, so every task started by this controller shares this one
     * field.
     */
    private FileUploadStatus fileUploadStatus;
    private ContingenciaApplication app = ContingenciaApplication.getInstance();
    private final API apiContingencia = ContingenciaApplication.getContingenciaAPI();
    private final API apiPrincipal = ContingenciaApplication.getAPI();
    private DischargeFinishListener listener;

    public DischargeController(DischargeFinishListener dischargeFinishListener) {
        this.listener=dischargeFinishListener;
        imei = app.getIMEI();
        simNumber = app.getSimNumber();
    }

    /**
     * Each call starts a new task. synchronized covers only the start; the upload itself runs
     * later on the AsyncTask executor.
     */
    public synchronized void sendDischarge() {
        Log.d("DESCARGA", "sending discharge");
        new SendFileTask().execute();
    }

    /**
     * Returns the most recently modified .zip, in any letter case, directly inside vendas/descarga
     * under EXTERNAL_STORAGE. Returns null when the folder cannot be listed or holds no zip.
     * Because the comparison is strict, the first one listed is kept when modification times are
     * equal.
     */
    private File getDischargeFile() {
        String env = System.getenv("EXTERNAL_STORAGE");
        File f = null;
        File[] files = new File(new File(env).getAbsolutePath() + "/vendas/descarga/").listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory() && file.getName().toLowerCase().endsWith(".zip")) {
                    if (f == null || f.lastModified() < file.lastModified()) {
                        f = file;
                    }
                }
            }
        }

        return f;
    }

    /**
     * Returns (main code, contingency code). The contingency API is tried only when the main call
     * throws, for example on a network error. Any HTTP reply from the main API, even an error
     * code, leaves the second value null. Both calls send the same md5, ids, timestamp and secret.
     */
    private Pair<Integer, Integer> sendDischargeStrategy(FileUploadInfo fileUploadInfo) {

        Integer principalCode = null;
        Integer contingenciaCode = null;

        String vendasTimestamp = String.valueOf(fileUploadInfo.getVendasTimestamp());
        // The secret is built from unb, area, setor and the sales timestamp as text. A file whose
        // XML had no parseable date sends "0" here and into the secret.
        String secret = RequestManager.getSecret(
                fileUploadInfo.getUnb(), fileUploadInfo.getArea(), fileUploadInfo.getSetor(), vendasTimestamp
        );
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), fileUploadInfo.getFile());

        try{
            MultipartBody.Part body = MultipartBody.Part.createFormData("descarga", fileUploadInfo.getFile().getName(), requestFile);
            principalCode =  apiPrincipal.uploadDischarge(
                    fileUploadInfo.getMd5(), fileUploadInfo.getUnb(), fileUploadInfo.getArea(), fileUploadInfo.getSetor(),
                    imei, simNumber, vendasTimestamp, secret, body
            ).execute().code();

        } catch (Exception e) {

            // main API failed: fall back to the contingency API
            try{
                // A fresh part wraps the same file body for the second attempt.
                MultipartBody.Part body = MultipartBody.Part.createFormData("descarga", fileUploadInfo.getFile().getName(), requestFile);
                contingenciaCode = apiContingencia.uploadDischarge(
                        fileUploadInfo.getMd5(), fileUploadInfo.getUnb(), fileUploadInfo.getArea(), fileUploadInfo.getSetor(),
                        imei, simNumber, vendasTimestamp, secret, body
                ).execute().code();
            } catch (Exception e1) {
                Log.e("DESCARGA", e1.getMessage());
            }

            Log.e("DESCARGA", e.getMessage());
        }

        return Pair.create(principalCode,contingenciaCode);
    }


    /**
     * Runs the file selection, the duplicate check and the upload off the main thread, then turns
     * the status into a listener event.
     */
    private class SendFileTask extends AsyncTask<Object, Object, FileUploadStatus> {

        @Override
        protected FileUploadStatus doInBackground(Object... objects) {
            Pair<Integer,Integer> statusResponse=null;
            Integer statusCodeResponse=null;
            // This first progress event is sent from the worker thread, unlike the final one in
            // onPostExecute.
            listener.dischargeProgress(DescargaEnum.ENVIANDO_DESCARGA);
            Log.d("DESCARGA", String.format("enum value: %s enum message: %s", DescargaEnum.ENVIANDO_DESCARGA.getCode(), DescargaEnum.ENVIANDO_DESCARGA.getMessage()));

            FileUploadInfo fileUploadInfo = new FileUploadInfo();
            File dischargeFile = getDischargeFile();
            if (dischargeFile != null) {
                fileUploadInfo.fill(dischargeFile);
            }
            // Without a zip, or when its XML cannot be read, the file stays null: nothing to send.
            if (fileUploadInfo.getFile() == null) {
                return FileUploadStatus.UNKNOWN;
            }

            // A zip whose hash equals the last successfully sent one is not uploaded again. The
            // hash is stored only at the end of a SUCCESS or ACCEPTED run.
            if (app.getMd5Discharge().equals(fileUploadInfo.getMd5())) {
                return FileUploadStatus.ALREADY_SENT;
            }

            if (app.isRevenda()) {
                fileUploadStatus = sendDischargeRevenda(fileUploadInfo.getFile());
            } else {
                // A 202 from either API wins. Otherwise the main code is used, or the contingency
                // code when the main call threw. Both are null, and the status UNKNOWN, only when
                // both calls threw.
                statusResponse = sendDischargeStrategy(fileUploadInfo);
                if(statusResponse.first!=null && statusResponse.first==202){
                    statusCodeResponse=statusResponse.first;
                } else if(statusResponse.second!=null && statusResponse.second==202){
                    statusCodeResponse=statusResponse.second;
                } else{
                    statusCodeResponse=statusResponse.first!=null?statusResponse.first:statusResponse.second;
                }
                // Example: main answers 409 → ALREADY_SENT; main throws and contingency answers
                // 503 → SERVER_UNAVAILABLE; a code not in the enum, such as 404 → UNKNOWN.
                fileUploadStatus = statusCodeResponse == null ? FileUploadStatus.UNKNOWN : FileUploadStatus.getStatusForCode(statusCodeResponse);
            }

            // Only 200 and 202 count as sent, and the revenda path is recorded here the same way.
            if (fileUploadStatus == FileUploadStatus.SUCCESS || fileUploadStatus == FileUploadStatus.ACCEPTED) {
                app.setLastSentDate(new Date().getTime());
                app.setMd5Discharge(fileUploadInfo.getMd5());
                app.setLastModifiedAndSentDate(fileUploadInfo.getLocalTimestamp());
            }

            return fileUploadStatus;
        }

        @Override
        protected void onPostExecute(FileUploadStatus fileUploadStatus) {
            Log.d("DESCARGA", "sending discharge async task post execute");
            // ALREADY_SENT comes both from the local hash check and from a 409 reply, and both
            // give DESCARGA_JA_ENVIADA.
            if(fileUploadStatus.equals(FileUploadStatus.ALREADY_SENT)){
                listener.dischargeProgress(DescargaEnum.DESCARGA_JA_ENVIADA);
            } else{
                // Reads this task's own result, not the outer field that another task may have set.
                listener.dischargeProgress((fileUploadStatus == FileUploadStatus.SUCCESS || fileUploadStatus == FileUploadStatus.ACCEPTED)?DescargaEnum.DESCARGA_ENVIADA_COM_SUCESSO:DescargaEnum.ERRO_DESCARGA);
                Log.d("DESCARGA", String.format("enum value: %s enum message: %s", DescargaEnum.DESCARGA_ENVIADA_COM_SUCESSO.getCode(), DescargaEnum.DESCARGA_ENVIADA_COM_SUCESSO.getMessage()));
            }
        }
    }

    /**
     * Posts the file to the revenda's own web service instead of either API. Returns UNKNOWN
     * without sending a request when web service, empresa or filial is empty. Area and setor are
     * not checked and go into the URL as they are.
     */
    private FileUploadStatus sendDischargeRevenda(File file) {

        InfoRevenda revenda = new InfoRevenda(app);
        if (revenda.getWebService().isEmpty() ||
                revenda.getEmpresa().isEmpty() ||
                revenda.getFilial().isEmpty() ){
            return FileUploadStatus.UNKNOWN;
        }

        // The query string starts with "?&". Parameters are concatenated without URL encoding, so
        // the values must already be URL-safe.
        String url = revenda.getWebService().concat("api/descarga?");
        url = url.concat("&Empresa=").concat(revenda.getEmpresa());
        url = url.concat("&Filial=").concat(revenda.getFilial());
        url = url.concat("&Area=").concat(revenda.getArea());
        url = url.concat("&Setor=").concat(revenda.getSetor());
        url = url.concat("&Tipo=").concat("5");
        url = url.concat("&TipoConexao=").concat("6");
        OkHttpClient client = new OkHttpClient();
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The raw file bytes form the whole POST body, with no multipart form field around them.
        Request request = new Request.Builder().url(url).post(requestFile).build();
        // try-with-resources closes the response. An IOException is logged and falls through to
        // UNKNOWN.
        try (Response response = client.newCall(request).execute()) {
            return FileUploadStatus.getStatusForCode(response.code());
        } catch (IOException e) {
            Log.e("DESCARGA", e.getMessage());
        }
        return FileUploadStatus.UNKNOWN;
    }

    /**
     * Receives every progress step: ENVIANDO_DESCARGA at the start, then one of
     * DESCARGA_JA_ENVIADA, DESCARGA_ENVIADA_COM_SUCESSO or ERRO_DESCARGA.
     */
    public interface DischargeFinishListener{
        void dischargeProgress(DescargaEnum descargaEnum);
    }
}
