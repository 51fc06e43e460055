/*
 * Holds the unb, area and setor codes plus the web service, portal, empresa and filial strings
 * that identify a charge. It can be built directly or loaded from the values
 * ContingenciaApplication keeps in SharedPreferences, and it derives the charge file name from
 * area and setor.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import java.util.Locale;

public class ChargeInfo {

    /**
     * The three code fields are private and reached through accessors, while the four string
     * fields below are public and can also be written directly.
     */
    private String unb;
    private String area;
    private String setor;

    public String webService;
    public String portal;
    public String empresa;
    public String filial;

    public ChargeInfo() {
    }

    public ChargeInfo(String unb, String area, String setor) {
        this.unb = unb;
        this.area = area;
        this.setor = setor;
    }

    public ChargeInfo(String unb, String area, String setor, String webService, String portal, String empresa, String filial) {
        this.unb = unb;
        this.area = area;
        this.setor = setor;
        this.webService = webService;
        this.portal = portal;
        this.empresa = empresa;
        this.filial = filial;
    }

    /**
     * If no unb is stored, nothing is copied and every field stays null, including the strings.
     */
    public ChargeInfo(ContingenciaApplication contingenciaApplication) {

        Long chargeUnb = contingenciaApplication.getChargeUnb();
        Long chargeArea = contingenciaApplication.getChargeArea();
        Long chargeSetor = contingenciaApplication.getChargeSetor();

        if (chargeUnb != null) {

            String unb = String.valueOf(chargeUnb);
            // Only short codes are zero-padded to three digits, so 7 becomes "007" and 1234 stays
            // "1234".
            if (unb.length() <= 3)
                unb = String.format(Locale.US, "%03d", chargeUnb );

            this.unb = unb;
            // Area and setor are always formatted with %03d, so a stored area of 2 becomes "002".
            this.area = String.format(Locale.US, "%03d", chargeArea );
            this.setor = String.format(Locale.US, "%03d", chargeSetor );
            this.webService = contingenciaApplication.getChargeWebService();
            this.portal = contingenciaApplication.getChargePortal();
            this.empresa = contingenciaApplication.getChargeEmpresa();
            this.filial = contingenciaApplication.getChargeFilial();
        }

    }

    public String getUnb() {
        return unb;
    }

    public void setUnb(String unb) {
        this.unb = unb;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSetor() {
        return setor;
    }

    public void setSetor(String setor) {
        this.setor = setor;
    }

    /**
     * Uses only area and setor, not unb. For example, area "002" and setor "015" give
     * "002015.zip".
     */
    public String getChargeFilename() {
        return area + setor + ".zip";
    }

    public String getWebService() {
        return webService;
    }

    public void setWebService(String webService) {
        this.webService = webService;
    }

    public String getPortal() {
        return portal;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getFilial() {
        return filial;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }

}
