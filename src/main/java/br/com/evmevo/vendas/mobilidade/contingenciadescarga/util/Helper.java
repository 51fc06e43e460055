package br.com.evmevo.vendas.mobilidade.contingenciadescarga.util;

import okhttp3.ResponseBody;

/**
 * Holds a downloaded charge body for the life of the process, until MainViewImpl has the storage
 * permission to save it.
 */
public class Helper {

    private static Helper instance;

    private ResponseBody body;

    public static synchronized Helper getInstance() {
        if (instance == null) {
            instance = new Helper();
        }
        return instance;
    }

    public ResponseBody getBody() {
        return body;
    }

    public void setBody(ResponseBody body) {
        this.body = body;
    }
}
