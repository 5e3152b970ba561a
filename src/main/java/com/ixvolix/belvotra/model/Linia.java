/*
 * Serializable model of a transport line. It holds its descriptive fields, its stops in a sparse
 * array, a Horari and a list of Incidencia. It also maps the company, line type, name and cell
 * type to drawable and color resource ids for display. Custom writeObject and readObject define
 * the stream layout and must stay in the same field order. typeOfCell and incidencias are not in
 * that stream.
 */
package com.ixvolix.belvotra.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.model.incidencies.Incidencia;
import com.ixvolix.belvotra.utils.SerializableSparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class Linia implements Serializable {


    private static final long serialVersionUID = -1303262216596645297L;

    /**
     * Id and idCompanyia start at -1 rather than 0 until set.
     */
    private int Id = -1;
    private String Nom = "";
    private String DescripcioInterna = "";
    private int idCompanyia = -1;
    private String Companyia = "";
    private boolean IntegradaSistTarif = false;
    private boolean Adaptada = false;
    private String TipusLinea = "";
    private boolean Activa = true;
    private String PDF = "";
    private String URL = "";
    private String LinkTMB = "";
    private String MitjaTransport = "";
    /**
     * Starts at 0, the same value as CELL_TYPE_AMB.
     */
    private int typeOfCell = 0;

    /**
     * Afectada has no accessor here but is written and read by the custom serialization.
     */
    private Boolean Afectada = false;


    /**
     * The stops are keyed by each Parada's Ordre once read back by readObject.
     */
    private SerializableSparseArray<Parada> Parades = new SerializableSparseArray<Parada>();
    private Horari horario = new Horari();
    private List<Incidencia> incidencias;

    /**
     * These are public static and not final, so any code can reassign them. CELL_TYPE_AMB has no
     * initializer and is therefore 0.
     */
    public static int CELL_TYPE_SECTION = 1;
    public static int CELL_TYPE_AMB;
    public static int CELL_TYPE_NOAMB = 2;


    public Linia() {
    }


    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }


    public String getNom() {
        return Nom;
    }

    public void setNom(String nom) {
        Nom = nom;
    }

    public String getDescripcioInterna() {
        return DescripcioInterna;
    }

    public void setDescripcioInterna(String descripcioInterna) {
        DescripcioInterna = descripcioInterna;
    }

    public int getIdCompanyia() {
        return idCompanyia;
    }

    public void setIdCompanyia(int idCompanyia) {
        this.idCompanyia = idCompanyia;
    }

    public String getCompanyia() {
        return Companyia;
    }

    public void setCompanyia(String companyia) {
        Companyia = companyia;
    }

    public boolean isIntegradaSistTarif() {
        return IntegradaSistTarif;
    }

    public void setIntegradaSistTarif(boolean integradaSistTarif) {
        IntegradaSistTarif = integradaSistTarif;
    }

    public boolean isAdaptada() {
        return Adaptada;
    }

    public void setAdaptada(boolean adaptada) {
        Adaptada = adaptada;
    }

    /**
     * Returns the same field as getTipusLinea. The is-prefixed String accessors below likewise
     * mirror the get-prefixed ones.
     */
    public String isTipusLinea() {
        return TipusLinea;
    }

    public void setTipusLinea(String tipusLinea) {
        TipusLinea = tipusLinea;
    }

    public String getTipusLinea() {
        return TipusLinea;
    }

    public String getPDF() {
        return PDF;
    }

    public String getURL() {
        return URL;
    }

    public String getLinkTMB() {
        return LinkTMB;
    }

    public String getMitjaTransport() {
        return MitjaTransport;
    }

    public boolean isActiva() {
        return Activa;
    }

    public void setActiva(boolean activa) {
        Activa = activa;
    }

    public String isPDF() {
        return PDF;
    }

    public void setPDF(String _PDF) {
        PDF = _PDF;
    }

    public String isURL() {
        return URL;
    }

    public void setURL(String _URL) {
        URL = _URL;
    }

    public String isLinkTMB() {
        return LinkTMB;
    }

    public void setLinkTMB(String linkTMB) {
        LinkTMB = linkTMB;
    }

    public String isMitjaTransport() {
        return MitjaTransport;
    }

    public void setMitjaTransport(String mitjaTransport) {
        MitjaTransport = mitjaTransport;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it change this line's stops.
     */
    public SparseArray<Parada> getParades() {
        return Parades;
    }

    public void setParades(SerializableSparseArray<Parada> parades) {
        Parades = parades;
    }

    public Horari getHorario() {
        return horario;
    }

    public void setHorario(Horari horario) {
        this.horario = horario;
    }

    public void setTypeOfCell(int typeOfCell) {
        this.typeOfCell = typeOfCell;
    }

    public int getTypeOfCell() {
        return typeOfCell;
    }

    public List<Incidencia> getIncidencias() {
        return incidencias;
    }

    public void setIncidencias(List<Incidencia> incidencias) {
        this.incidencias = incidencias;
    }

    /**
     * Devuelve una lista de instancias de Parada.
     *
     * @return List<Parada>
     */
    public List<Parada> getParadesList() {
        // Walks the sparse array by index and fetches each value through its key. A null array
        // gives an empty list, not null.
        List<Parada> lParadas = new ArrayList<>();

        if (Parades != null) {
            for (int i = 0; i < Parades.size(); i++) {
                Parada parada = Parades.get(Parades.keyAt(i));
                lParadas.add(parada);
            }
        }

        return lParadas;
    }

    /**
     * Devuelve el color correspondiente a la línea
     *
     * @return int con el resource del color de la línea.
     */
    public Integer colorOfLine() {
        // Every branch assigns a value, so this initial value is never what gets returned. The
        // order of the checks decides ties. NITBUS wins over any name. Metro names come next, and
        // "METRO L10" only matches with company TMB. TMB lines then use the first letter of the
        // name. TRAM follows, then a CELL_TYPE_NOAMB cell, then FGC and RENFE. TipusLinea, Nom and
        // Companyia must be non-null, since equalsIgnoreCase is called on each.
        Integer color = R.drawable.linea_azul;


        if (TipusLinea.equalsIgnoreCase("NITBUS")) {
            color = R.drawable.linea_azul;
        } else if (getNom().equalsIgnoreCase("METRO L2")) {
            color = R.drawable.linea2;
        } else if (getNom().equalsIgnoreCase("METRO L3")) {
            color = R.drawable.linea_l3;
        } else if (getNom().equalsIgnoreCase("METRO L4")) {
            color = R.drawable.linea_amarilla;
        } else if (getNom().equalsIgnoreCase("METRO L5")) {
            color = R.drawable.linea_azul;
        } else if (getNom().equalsIgnoreCase("METRO L9N")) {
            color = R.drawable.linea_gene;
        } else if (getNom().equalsIgnoreCase("METRO L9S")) {
            color = R.drawable.linea_gene;
        } else if (getNom().equalsIgnoreCase("METRO L10") && Companyia.equalsIgnoreCase("TMB")) {
            color = R.drawable.linea_l10;
        } else if (getNom().equalsIgnoreCase("METRO L11")) {
            color = R.drawable.linea_l11;
        } else if (Companyia.equalsIgnoreCase("TMB")) {
            if (!TextUtils.isEmpty(getNom())) {
                // Example: Nom "V15" with company "TMB" and an ordinary TipusLinea reaches this
                // branch and gives linea_l3. Nom "51" gives linea_rojo.
                if (getNom().toLowerCase().startsWith("h"))
                    color = R.drawable.linea_azul;
                else if (getNom().toLowerCase().startsWith("v"))
                    color = R.drawable.linea_l3;
                else if (getNom().toLowerCase().startsWith("d"))
                    color = R.drawable.linea2;
                else color = R.drawable.linea_rojo;
            } else color = R.drawable.linea_rojo;
        } else if (Companyia.equalsIgnoreCase("TRAM")) {
            color = R.drawable.linea_tram;
        } else if (typeOfCell == CELL_TYPE_NOAMB) {
            color = R.drawable.linea_blanca;
        } else if (Companyia.equalsIgnoreCase("FGC")) {
            color = R.drawable.linea_gene;
        } else if (Companyia.equalsIgnoreCase("RENFE")) {
            color = R.drawable.linea_gene;
        } else {
            color = R.drawable.linea_amarilla;
        }

        return color;
    }

    public Integer typeTransport() {
        // TRAM is tested before the Metro medium, so a TRAM line marked Metro still gets the tram
        // icon. Anything unmatched gets the bus icon.
        if (Companyia.equalsIgnoreCase("TRAM")) {
            return R.drawable.icon_tram_bn;
        } else if (MitjaTransport.equalsIgnoreCase("Metro")) {
            return R.drawable.icon_metro_bn;
        } else if (Companyia.equalsIgnoreCase("FGC")) {
            return R.drawable.icon_fgc_bn;
        } else if (Companyia.equalsIgnoreCase("RENFE")) {
            return R.drawable.icon_rodalies_bn;
        } else {
            return R.drawable.icon_bus_bn;
        }
    }

    /**
     * Devuelve el color correspondiente al número de la línea
     *
     * @return int con el resource del color.
     */
    public Integer colorOfNumberOfLine() {
        Integer color;

        // NITBUS, TMB and TRAM lines get white_cetramsa; all others get grey_dark_cetramsa.
        if (TipusLinea.equalsIgnoreCase("NITBUS")) {
            color = R.color.white_cetramsa;
        } else if (Companyia.equalsIgnoreCase("TMB")) {
            color = R.color.white_cetramsa;
        } else if (Companyia.equalsIgnoreCase("TRAM")) {
            color = R.color.white_cetramsa;
        } else {
            color = R.color.grey_dark_cetramsa;
        }

        return color;
    }

    @Override
    public String toString() {
        // Example: Id 12, Nom "V15" and an empty description give "12 (V15) ".
        return Id + " (" + Nom + ") " + DescripcioInterna;
    }

    ///// METHODS FOR COPYING THE OBJECT
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Each String written with writeUTF must be non-null, or writeUTF throws
        // NullPointerException. Adding, removing or reordering a write here needs the same change
        // in readObject, or existing streams will read as the wrong fields.
        out.writeInt(Id);
        out.writeUTF(Nom);
        out.writeUTF(DescripcioInterna);
        out.writeInt(idCompanyia);
        out.writeUTF(Companyia);
        out.writeBoolean(IntegradaSistTarif);
        out.writeBoolean(Adaptada);
        out.writeUTF(TipusLinea);
        out.writeBoolean(Activa);
        out.writeBoolean(Afectada);
        out.writeUTF(PDF);
        out.writeUTF(URL);
        out.writeUTF(LinkTMB);
        out.writeUTF(MitjaTransport);

        // Stops are written as a count followed by each Parada in the array's index order; the
        // keys themselves are not written.
        int numParades = Parades.size();
        out.writeInt(numParades);
        for (int i = 0; i < numParades; i++) {
            Parada posParada = Parades.get(Parades.keyAt(i));
            out.writeObject(posParada);
        }
        // horario is written last, after the stops, and readObject reads it in that same position.
        out.writeObject(horario);

    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Id = in.readInt();
        Nom = in.readUTF();
        DescripcioInterna = in.readUTF();
        idCompanyia = in.readInt();
        Companyia = in.readUTF();
        IntegradaSistTarif = in.readBoolean();
        Adaptada = in.readBoolean();
        TipusLinea = in.readUTF();
        Activa = in.readBoolean();
        Afectada = in.readBoolean();
        PDF = in.readUTF();
        URL = in.readUTF();
        LinkTMB = in.readUTF();
        MitjaTransport = in.readUTF();

        // Field initializers do not run during deserialization, so the array is created here
        // before the stops are appended.
        Parades = new SerializableSparseArray<Parada>();
        int numParades = in.readInt();
        for (int i = 0; i < numParades; i++) {
            Parada posParada = (Parada) in.readObject();
            // Each stop is re-keyed by its own Ordre as it is read, so the keys after reading come
            // from the Parada objects and not from the array that was written.
            Parades.append(posParada.getOrdre(), posParada);
        }
        horario = (Horari) in.readObject();
    }

    ///// END METHODS FOR CLONING THE OBJECT

}
