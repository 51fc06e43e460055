package br.com.evmevo.service.remoteapi;

/**
 * The sales app's package and the service in it that receives charge and discharge statuses.
 */
public enum ServicesNames {
    NAME_VENDAS_PACKAGE("br.com.evmevo.vendas.mobilidade"),
    NAME_VENDAS_SERVICE_CARGA("br.com.evmevo.vendas.mobilidade.service.StatusCargaDescargaService");

    private final String value;

    ServicesNames(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
