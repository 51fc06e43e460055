package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "br.com.evmevo.vendas.mobilidade.contingenciadescarga";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 10404;
    public static final String VERSION_NAME = "1.4.4";
    public static final String API_URL = "https://producao.api.example:8443";
    public static final String CONTIGENCIA_API_URL = "https://contingencia.api.example:8443";
    public static final String REVENDA_API_URL = "http://?.revenda.example:25500/portal/";
}
