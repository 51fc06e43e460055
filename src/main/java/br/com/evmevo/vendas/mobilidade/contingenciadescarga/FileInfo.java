/*
 * Holds what was read from a discharge XML: a map from DescargaInfo keys to text values, plus the
 * order count. FileUploadInfo.fill copies unb, area, setor, date and time out of it.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import java.util.Map;

class FileInfo {

    private Map<DescargaInfo, String> infoMap;
    private int qtdPedidos;

    public FileInfo(Map<DescargaInfo, String> infoMap, int qtdPedidos) {
        this.infoMap = infoMap;
        this.qtdPedidos = qtdPedidos;
    }

    public Map<DescargaInfo, String> getInfoMap() {
        return infoMap;
    }

    public void setInfoMap(Map<DescargaInfo, String> infoMap) {
        this.infoMap = infoMap;
    }

    public int getQtdPedidos() {
        return qtdPedidos;
    }

    public void setQtdPedidos(int qtdPedidos) {
        this.qtdPedidos = qtdPedidos;
    }

}
