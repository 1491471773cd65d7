// Part of the AMap search stand-in (not an AMap class): the points of interest it searches, read
// once from the data file com/amap/api/services/pois.csv on the class path, or from the file that
// the system property amap.pois.file names.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PoiData {
    private static List<PoiItem> items;

    private PoiData() {
    }

    public static synchronized List<PoiItem> all() {
        if (items == null) {
            items = Collections.unmodifiableList(load());
        }
        return items;
    }

    private static List<PoiItem> load() {
        String file = System.getProperty("amap.pois.file");
        try (InputStream in = file != null ? new FileInputStream(file)
                : PoiData.class.getResourceAsStream("/com/amap/api/services/pois.csv")) {
            if (in == null) {
                throw new IllegalStateException("POI data com/amap/api/services/pois.csv is not on the class path");
            }
            List<PoiItem> list = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split(",", -1);
                list.add(new PoiItem(f[0], f[1], f[2], f[3], f[4], f[5], f[6],
                        new LatLonPoint(Double.parseDouble(f[7]), Double.parseDouble(f[8]))));
            }
            return list;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read POI data", e);
        }
    }
}
