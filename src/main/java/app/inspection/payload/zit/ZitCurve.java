/*
 * One measured curve's header values together with its list of sample values.
 */
package app.inspection.payload.zit;

import java.util.ArrayList;

public class ZitCurve {
    public short ordinal;
    public float stiffnessX;
    public float deflection;
    public short dimension;
    public short startPos;
    public short endPos;
    public float step;
    public short pointCountX;
    public ArrayList<Float> values;
    public short pinIndex;
    public float load;
    public float moment;
    public short order;

    // joins the values with ","
    public String joinValues(){
        String result = "";
        // An empty list gives "". A null list throws a NullPointerException on size().
        if(values.size() > 0){
            for (int i = 0; i<values.size()-1; i++){
                result += String.valueOf(values.get(i)) + ",";
            }
            // The last value is appended without a trailing comma, so [1.5, 2.0] becomes
            // "1.5,2.0".
            result += values.get(values.size()-1);
        }
        return result;
    }
}
