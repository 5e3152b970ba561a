/*
 * Serializable record of one departure entry. It holds its own id, an IdHorari value and string
 * fields for departure time, end of periodicity validity, periodicity, shift and trip number, all
 * reached through plain getters and setters.
 */
package com.ixvolix.belvotra.model;

import java.io.Serializable;

public class Hora implements Serializable {

    /**
     * The fixed id lets entries written by Horari.writeObject, which writes each Hora whole by
     * default serialization, be read back into this class.
     */
    private static final long serialVersionUID = 323912956369256925L;


    private int Id;
    private int IdHorari;
    /**
     * String fields start empty, so a getter on an unset field returns "" rather than null.
     */
    private String HoraSortida = "";
    private String HoraFiValidesaPeriodicitat = "";
    private String Periodicitat = "";
    private String Torn = "";
    private String NumeroViatge = "";



    public int getId() {
        return Id;
    }
    public void setId(int id) {
        Id = id;
    }
    public String getHoraSortida() {
        return HoraSortida;
    }
    public void setHoraSortida(String horaSortida) {
        HoraSortida = horaSortida;
    }
    public String getHoraFiValidesaPeriodicitat() {
        return HoraFiValidesaPeriodicitat;
    }
    public void setHoraFiValidesaPeriodicitat(String horaFiValidesaPeriodicitat) {
        HoraFiValidesaPeriodicitat = horaFiValidesaPeriodicitat;
    }
    public String getPeriodicitat() {
        return Periodicitat;
    }
    public void setPeriodicitat(String periodicitat) {
        Periodicitat = periodicitat;
    }
    public String getTorn() {
        return Torn;
    }
    public void setTorn(String torn) {
        Torn = torn;
    }
    public String getNumeroViatge() {
        return NumeroViatge;
    }
    public void setNumeroViatge(String numeroViatge) {
        NumeroViatge = numeroViatge;
    }
    public int getIdHorari() {
        return IdHorari;
    }
    public void setIdHorari(int idHorari) {
        IdHorari = idHorari;
     }


}
