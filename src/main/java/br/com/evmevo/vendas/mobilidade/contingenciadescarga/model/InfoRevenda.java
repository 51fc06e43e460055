/*
 * Holds a snapshot of the reseller connection settings, read from the application once at
 * construction time. The getters expose these values for building charge download requests.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga.model;

import br.com.evmevo.vendas.mobilidade.contingenciadescarga.ContingenciaApplication;

public class InfoRevenda {
    private String area;
    private String setor;

    private String empresa;
    private String portal;
    private String filial;

    private String webService;

    public InfoRevenda(ContingenciaApplication app) {
        // Area and setor are stored as their String.valueOf text. The other four fields are kept
        // exactly as the application returns them.
        area = String.valueOf(app.getChargeArea());
        setor = String.valueOf(app.getChargeSetor());
        empresa = app.getChargeEmpresa();
        portal = app.getChargePortal();
        filial = app.getChargeFilial();
        webService = app.getChargeWebService();
    }

    public String getArea() {
        return area;
    }

    public String getSetor() {
        return setor;
    }

    public String getFilial() {
        return filial;
    }

    public String getEmpresa() {
        return empresa;
    }

    public String getPortal() {
        return portal;
    }

    public String getWebService() {
        // Adds a trailing slash so a path can be appended directly. For example, "svc" becomes
        // "svc/", while "svc/" is returned unchanged.
        return webService.endsWith("/") ? webService : webService.concat("/");
    }
}
