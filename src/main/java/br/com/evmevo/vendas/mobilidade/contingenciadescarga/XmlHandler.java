/*
 * Collects the text of known XML elements during a SAX parse and counts CBRPEDIDO elements.
 * startElement matches each local name against the DescargaInfo tags, characters appends text only
 * while a match is open, and endElement stores it under the enum key. endDocument throws
 * InfoFoundException, so the parse call ends with that exception and the caller must catch it
 * before reading getInfo or getInfoMap.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandler extends DefaultHandler {

    private DescargaInfo currentInfo = null;
    private int qtdPedidos = 0;
    private Map<DescargaInfo,String> infoMap = new HashMap<>();
    private StringBuilder content = new StringBuilder();
    private final int infoSize = DescargaInfo.values().length;

    /**
     * Linear search over the enum; null for any tag not listed.
     */
    private DescargaInfo getInfoForLabel(String label){
        for(DescargaInfo info : DescargaInfo.values()){
            if(info.xmlTag.equals(label))
                return info;
        }
        return null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        currentInfo = getInfoForLabel(localName);
        if(currentInfo != null){
            content = new StringBuilder();
        } else if("CBRPEDIDO".equals(localName)){
            qtdPedidos++;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // A repeated tag overwrites the earlier value, and any closing tag ends the current match.
        if(currentInfo != null)
            infoMap.put(currentInfo,content.toString());
        currentInfo = null;
    }


    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if(currentInfo != null)
            content.append(ch,start,length);
    }

    @Override
    public void endDocument() throws SAXException {
        throw new InfoFoundException();
    }

    public Map<DescargaInfo, String> getInfoMap() {
        return infoMap;
    }

    public FileInfo getInfo() {
        return new FileInfo(infoMap,qtdPedidos);
    }

    public class InfoFoundException extends SAXException { }
}
