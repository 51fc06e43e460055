/*
 * Gathers what an upload needs from a discharge zip. fill reads the sibling XML with XmlHandler to
 * get unb, area, setor, order count and sales date, then records the zip, its modification time
 * and its MD5. When the XML is absent or yields no info, fill sets nothing, so getFile stays null
 * and the zip is treated as not sendable. fill never sets empresa, alreadySent or lastSentDate;
 * only their setters change them.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import timber.log.Timber;

public class FileUploadInfo {

    private File file;
    private String md5;
    private String unb;
    private String area;
    private String empresa;
    private String setor;
    private int pedidos;
    /**
     * Epoch milliseconds of the sales date from the XML. Stays 0 when the date or time cannot be
     * parsed.
     */
    private long vendasTimestamp;
    /**
     * The zip's lastModified at fill time, which the controller stores after a successful send.
     */
    private long localTimestamp;
    private boolean alreadySent;
    private Long lastSentDate;

    /**
     * SAX feature URIs used in getInfo to turn off external entity loading.
     */
    private static final String EXTERNAL_GENERAL_ENTITIES = "http://xml.org/sax/features/external-general-entities";
    private static final String EXTERNAL_PARAMETER_ENTITIES = "http://xml.org/sax/features/external-parameter-entities";

    public void fill(File dischargeFile) {
        FileInfo fileInfo = getInfo(dischargeFile);
        if (fileInfo != null) {
            Map<DescargaInfo, String> infoMap = fileInfo.getInfoMap();
            this.unb = infoMap.get(DescargaInfo.UNB);
            this.area = infoMap.get(DescargaInfo.AREA);
            this.setor = infoMap.get(DescargaInfo.SETOR);
            this.pedidos = fileInfo.getQtdPedidos();
            Date date = getDateFromInfo(infoMap.get(DescargaInfo.DATA), infoMap.get(DescargaInfo.HORA));
            if (date != null) {
                this.vendasTimestamp = date.getTime();
            }
            this.file = dischargeFile;
            this.localTimestamp = dischargeFile.lastModified();
            try {
                FileInputStream fileInputStream = new FileInputStream(dischargeFile);
                // The digest is encoded as 32 lowercase hex characters. If reading fails, md5
                // stays null even though file is already set.
                this.md5 = new String(Hex.encodeHex(DigestUtils.md5(fileInputStream)));
                fileInputStream.close();
            } catch (IOException e) {
                Log.e("FILLINFO", e.getMessage());
            }
        } else {
            Timber.e("could not get info from file: %s.", dischargeFile.getName());
        }
    }

    /**
     * Parses date followed by time as ddMMyyyyHHmm in the device's default time zone: eight digits
     * of day, month and year, then four of hour and minute. A null part becomes the text "null"
     * and fails to parse, which returns null.
     */
    private Date getDateFromInfo(String date, String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHHmm");
        String dateString = date + time;
        try {
            return simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            // unparseable date: no timestamp
        }
        return null;
    }

    /**
     * Info counts as found only when the handler throws InfoFoundException. A parse that completes
     * without it, or a zip without its XML, returns null.
     */
    private FileInfo getInfo(File dischargeFile) {
        File xmlFile = getXmlFile(dischargeFile);
        if (xmlFile == null) {
            return null;
        }
        XmlHandler xmlHandler = new XmlHandler();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // XmlHandler matches tags by local name, which a parser only reports when namespace-aware.
        factory.setNamespaceAware(true);
        try (FileInputStream xmlStream = new FileInputStream(xmlFile)) {
            // With both features off, the parser does not fetch external general or parameter
            // entities referenced from the XML.
            factory.setFeature(EXTERNAL_GENERAL_ENTITIES, false);
            factory.setFeature(EXTERNAL_PARAMETER_ENTITIES, false);
            SAXParser parser = factory.newSAXParser();
            InputSource is = new InputSource(xmlStream);
            // The stream is decoded as ISO-8859-1 rather than by the encoding the parser would
            // otherwise detect.
            is.setEncoding("ISO-8859-1");
            parser.parse(is, xmlHandler);
        } catch (ParserConfigurationException e) {
            Timber.e(e, "error parsing xml");
        } catch (XmlHandler.InfoFoundException e) {
            // the handler stops parsing once the info has been read
            return xmlHandler.getInfo();
        } catch (SAXException e) {
            Timber.e(e, "sax error parsing xml");
        } catch (IOException e) {
            Timber.e(e, "io error parsing xml");
        }
        return null;
    }

    private File getXmlFile(File dischargeFile) {
        // Derives the XML path by replacing every "zip" and "ZIP" in the full absolute path; for
        // example .../descarga/a.zip gives .../descarga/a.xml.
        String xmlPath = dischargeFile.getAbsolutePath().replaceAll("zip", "xml").replaceAll("ZIP", "XML");
        File xml = new File(xmlPath);
        return xml.exists() ? xml : null;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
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

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public int getPedidos() {
        return pedidos;
    }

    public void setPedidos(int pedidos) {
        this.pedidos = pedidos;
    }

    public long getVendasTimestamp() {
        return vendasTimestamp;
    }

    public void setVendasTimestamp(long vendasTimestamp) {
        this.vendasTimestamp = vendasTimestamp;
    }

    public long getLocalTimestamp() {
        return localTimestamp;
    }

    public void setLocalTimestamp(long localTimestamp) {
        this.localTimestamp = localTimestamp;
    }

    public boolean isAlreadySent() {
        return alreadySent;
    }

    public void setAlreadySent(boolean alreadySent) {
        this.alreadySent = alreadySent;
    }

    public Long getLastSentDate() {
        return lastSentDate;
    }

    public void setLastSentDate(Long lastSentDate) {
        this.lastSentDate = lastSentDate;
    }
}
