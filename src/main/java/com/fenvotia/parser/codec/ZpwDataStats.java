package com.fenvotia.parser.codec;

import com.fenvotia.parser.bean.zpw.ZpwCUltraDataJson;
import com.fenvotia.parser.bean.zpw.ZpwJson;
import com.fenvotia.parser.bean.zpw.ZpwSectionDataJson;
import com.fenvotia.parser.bean.zpw.ZpwTestDataSectionDataJson;

import java.util.List;

/**
 * Statistics over the series of a .ZPW file. A series is one value of every result row of a
 * section, chosen by field: 0 time T, 1 amplitude A, 2 frequency F, 3 velocity V, 4 PSD P,
 * 5 depth H. An empty series gives 0.
 */
public class ZpwDataStats {

    private static float fieldOf(ZpwSectionDataJson row, int field) {
        switch (field) {
            case 0: return row.T;
            case 1: return row.A;
            case 2: return row.F;
            case 3: return row.V;
            case 4: return row.P;
            default: return row.H;
        }
    }

    private static float extremeOfSeries(ZpwJson zpw, int section, int field, boolean max) {
        List<ZpwSectionDataJson> rows = zpw.Result_Sections_Data.get(section).data;
        float result = 0;
        for (int i = 0; i < rows.size(); i++) {
            float value = fieldOf(rows.get(i), field);
            if (i == 0 || (max ? value > result : value < result)) {
                result = value;
            }
        }
        return result;
    }

    public static float minOfSeries(ZpwJson zpw, int section, int field) {
        return extremeOfSeries(zpw, section, field, false);
    }

    public static float maxOfSeries(ZpwJson zpw, int section, int field) {
        return extremeOfSeries(zpw, section, field, true);
    }

    /**
     * The depth H of wave record point with the largest magnitude over the given test sections;
     * sections with fewer records are passed over.
     */
    public static float maxAbsAt(ZpwJson zpw, int point, List<ZpwTestDataSectionDataJson> sections) {
        float result = 0;
        for (ZpwTestDataSectionDataJson section : sections) {
            if (point < section.UltraData.size()) {
                ZpwCUltraDataJson record = section.UltraData.get(point);
                if (Math.abs(record.H) > Math.abs(result)) {
                    result = record.H;
                }
            }
        }
        return result;
    }
}
