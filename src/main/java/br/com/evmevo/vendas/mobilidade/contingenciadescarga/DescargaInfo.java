/*
 * Lists the discharge fields, each paired with the XML tag held in xmlTag.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

public enum DescargaInfo {
    UNB("NREVENDA"),
    DATA("DDATA"),
    AREA("NAREA"),
    SETOR("NSETOR"),
    HORA("SHORA");



    public final String xmlTag;

    DescargaInfo(String xmlTag) {
        this.xmlTag = xmlTag;
    }
}
