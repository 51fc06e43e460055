/*
 * Lists the states of a load run, each pairing a user-facing Portuguese message with an int code,
 * so a code passed between processes can be mapped back to a state.
 */
package br.com.evmevo.service.remoteapi;

public enum CargaDescargaEnum {

    DESCOBRINDO_UNB_AREA_SETOR("Buscando unb, área e setor...", -1),
    INICIO_CARGA("Iniciando serviço de carga...", 0),
    BAIXANDO_CARGA("Fazendo download carga...", 1),
    CARGA_CONCLUIDA("Download da carga efetuado com sucesso!", 2),
    ERRO_INTERNET_CARGA("Ocorreu um erro ao baixar a carga, verifique a sua internet.", 3),
    CARGA_NAO_ENCONTRADA("Carga não encontrada, verifique as informações preenchidas.", 4),
    JA_POSSUI_CARGA("A sua carga está atualizada.", 5),
    ERRO_MATRICULA("Não foi possivel encontrar a unb,área e setor pela sua matrícula.", 6);


    String mensagem;
    int code;

    CargaDescargaEnum(String mensagem, int code) {
        this.mensagem = mensagem;
        this.code = code;
    }

    public String getMensagem() {
        return mensagem;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear scan over values() that returns the first constant whose code equals codigo, or null
     * when none matches; for example 4 gives CARGA_NAO_ENCONTRADA and 7 gives null.
     */
    public static CargaDescargaEnum getTipoByCode(int codigo) {
        for (CargaDescargaEnum t : CargaDescargaEnum.values()) {
            if (t.code == codigo) {
                return t;
            }
        }
        return null;
    }

}
