/*
 * Reads one company object of a vehicle feed by hand with a streaming JsonReader, because the
 * class of each item depends on the company id. The id and name are remembered as their keys go
 * by. When the "items" array arrives, each element goes to a plain Gson as the matching Vehicle
 * subclass, is tagged with type and company name, and is collected. Items of unrecognised
 * companies are skipped, and writing falls back to default Gson serialization.
 */
package com.ixvolix.belvotra.map.services.vehicles;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VehicleCompanyDeserializer extends TypeAdapter<VehicleCompany> {

    /**
     * A plain Gson without this adapter, so nested reads and writes do not re-enter this class.
     */
    private Gson gson = new Gson();

    @Override
    public void write(JsonWriter out, VehicleCompany value) throws IOException {
        gson.toJson(value, VehicleCompany.class, out);
    }

    @Override
    public VehicleCompany read(JsonReader in) throws IOException {
        List<Vehicle> result = new ArrayList<>();
        in.beginObject();

        // Key order matters. "id" must come before "items", or idCompany is still null and every
        // item is skipped. "name" must also come first, or the vehicles get a null company name.
        String idCompany = null;
        String name = null;

        try {
            while (in.hasNext()) {
                String key = in.nextName();

                if(key.equals("id")) {
                    idCompany = in.nextString();

                } else if(key.equals("name")) {
                    name = in.nextString();

                } else if(key.equals("items")) {
                    in.beginArray();
                    while (in.hasNext()) {
                        Vehicle vehicle = null;

                        // Each branch consumes exactly one array element, as skipValue does, so
                        // each pass of the inner loop advances by one item.
                        if(CarAvancar.idCompany.equals(idCompany)) {
                            vehicle = gson.fromJson(in, CarAvancar.class);
                            vehicle.setType(CarAvancar.idCompany);

                        } else if(CarDrivy.idCompany.equals(idCompany)) {
                            vehicle = gson.fromJson(in, CarDrivy.class);
                            vehicle.setType(CarDrivy.idCompany);

                        } else if(MotoYugo.idCompany.equals(idCompany)) {
                            vehicle = gson.fromJson(in, MotoYugo.class);
                            vehicle.setType(MotoYugo.idCompany);

                        } else if(MotoEcooltra.idCompany.equals(idCompany)) {
                            vehicle = gson.fromJson(in, MotoEcooltra.class);
                            vehicle.setType(MotoEcooltra.idCompany);

                        } else {
                            // Not accepted company -- skip the record
                            in.skipValue();
                        }

                        // vehicle stays null only for skipped items, so the result holds vehicles
                        // of recognised companies only.
                        if(vehicle != null) {
                            vehicle.setCompanyName(name);
                            result.add(vehicle);
                        }
                    }
                    in.endArray();

                } else {
                    // Unknown keys are skipped so the reader stays positioned at the next name.
                    in.skipValue();
                }
            }
        } finally {
            // Closes the company object so the surrounding list read can move on to the next
            // company.
            in.endObject();
        }

        return new VehicleCompany(idCompany, result);
    }
}
