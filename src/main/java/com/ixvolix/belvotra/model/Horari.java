/*
 * Serializable schedule for a stop and line on a given day type, holding its list of Hora entries.
 * Custom writeObject and readObject replace default serialization and must stay in matching order.
 * Each Hora in the list is written whole.
 */
package com.ixvolix.belvotra.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Horari implements Serializable {

    private static final long serialVersionUID = -6579752962967486655L;

    private int IdHorari;
    private int IdParada;
    private int IdLinia;
    private String TipusDia = "";
    private List<Hora> Horas = new ArrayList<Hora>();


    public int getIdHorari() {
        return IdHorari;
    }
    public void setIdHorari(int idHorari) {
        IdHorari = idHorari;
    }
    public int getIdParada() {
        return IdParada;
    }
    public void setIdParada(int idParada) {
        IdParada = idParada;
    }
    public int getIdLinia() {
        return IdLinia;
    }
    public void setIdLinia(int idLinia) {
        IdLinia = idLinia;
    }
    public String getTipusDia() {
        return TipusDia;
    }
    public void setTipusDia(String tipusDia) {
        TipusDia = tipusDia;
    }
    public List<Hora> getHoras() {
        return Horas;
    }
    public void setHoras(List<Hora> horas) {
        Horas = horas;
    }



    ///// METHODS FOR COPYING THE OBJECT
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes IdParada, IdLinia and TipusDia, then the list size, then each Hora. IdHorari is
        // not part of the stream. TipusDia and Horas must be non-null, because writeUTF and size()
        // throw on null.
        out.writeInt(IdParada);
        out.writeInt(IdLinia);
        out.writeUTF(TipusDia);
        out.writeInt(Horas.size());
        for (Hora posHora:Horas)
            out.writeObject(posHora);
    }
    private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException{
        // Reads the values back in the exact order writeObject wrote them. IdHorari keeps the int
        // default 0.
        IdParada = in.readInt();
        IdLinia = in.readInt();
        TipusDia = in.readUTF();
        int numHoras = in.readInt();
        // Field initializers do not run during deserialization, so the list must be created here
        // before entries are added.
        Horas = new ArrayList<Hora>();
        for (int i=0;i<numHoras;i++) {
            Hora posHora = (Hora) in.readObject();
            Horas.add(posHora);
        }
    }
    ///// END METHODS FOR CLONING THE OBJECT


}
