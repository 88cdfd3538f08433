/*
 * Picks a reader from the file name's extension and returns the parsed component, tagged with a
 * TrackCircuitBase circuit type. The extension starts at the first dot, is upper-cased and is
 * matched by suffix. An unknown extension, or a name with no dot, returns null. Only the HT branch
 * catches exceptions; errors from the other readers propagate to the caller.
 */
package app.inspection;

import app.pile.io.PileFileReader;
import app.inspection.model.Component;
import app.model.HtFileParser;
import app.inspection.payload.ht.HtComponent;
import app.inspection.payload.zit.ZitComponent;
import app.pile.reader.PileReader;
import app.thickness.model.ReportParser;
import app.thickness.model.ThicknessReport;
import device.model.TrackCircuitBase;

import java.io.File;

public class ComponentParser {
    public TrackCircuitBase parseComponent(String fileName, File file) {
        TrackCircuitBase component = null;
        // The extension is taken from the first dot, so "pile.v2.zit" gives ".V2.ZIT", which still
        // matches the ".ZIT" suffix. A name without a dot gives "", which matches no branch.
        String fileExtension = fileName.contains(".") ? fileName.substring(fileName.indexOf(".")) : "";
        fileExtension = fileExtension.toUpperCase();
        if (fileExtension.endsWith(".ZPW")) {
            PileFileReader reader = new PileFileReader();
            HtComponent htComponent = reader.readFile(file);
            htComponent.setType(TrackCircuitBase.CircuitType.ZPW);
            component = htComponent;
        } else if (fileExtension.endsWith(".ZIT") || fileExtension.endsWith(".PTE")) {
            PileReader reader = new PileReader();
            ZitComponent zitComponent = reader.read(file, fileName);
            zitComponent.setType(TrackCircuitBase.CircuitType.ZIT);
            component = zitComponent;
        } else if (fileExtension.endsWith(".HT")) {
            try {
                HtFileParser parser = new HtFileParser();
                Component htComponent = parser.parseFile(file);
                htComponent.setType(TrackCircuitBase.CircuitType.HT);
                component = htComponent;
            } catch (Exception e) {
                // After the trace is printed, component stays null, so a failed HT parse returns
                // null instead of throwing.
                e.printStackTrace();
            }
        } else if (fileExtension.endsWith(".R66") || fileExtension.endsWith(".R65") ||
                fileExtension.endsWith(".R80") || fileExtension.endsWith(".R63") ||
                fileExtension.endsWith(".R62")) {
            ReportParser parser = new ReportParser();
            ThicknessReport rebarConponent = parser.parse(file);
            rebarConponent.setType(TrackCircuitBase.CircuitType.REBAR);
            component = rebarConponent;
        }
        return component;
    }
}
