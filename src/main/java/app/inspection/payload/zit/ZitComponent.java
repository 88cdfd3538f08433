/*
 * Public-field record filled by PileReader from a ZIT or PTE file; ComponentParser then sets its
 * type to ZIT. The fields run in three groups: header and device details, pile and test
 * parameters, and then the measured curves and waveform samples. It has no methods, so every
 * consumer reads the fields directly. Unset numbers stay zero and unset references stay null.
 */
package app.inspection.payload.zit;

import device.model.TrackCircuitBase;

import java.util.ArrayList;
import java.util.List;

/**
 * ZIT/PTE 文件读取得到的构件
 */
public class ZitComponent extends TrackCircuitBase {
    public String project;
    public String stage;
    public String section;
    public String subProject;
    public short pileNo;
    public String date;
    public String manufacturer;
    public String model;
    public String firmwareVersion;
    public short softwareVersion;
    public float method;
    public short note;
    public short loadType;

    public float pileLength;
    public String diameter;
    public String embedDepth;
    public String density;
    public float concrete;
    public short elasticModulus;
    public String poissonRatio;
    public short waveSpeed;
    public short exciteForce;
    public String exciteEnergy;
    public short calibrationPointNo;
    public float extraFloat;
    public short extraShort;

    public short curveCount;
    public String maxStiffness;
    public short minStiffness;
    public String pileFeature;
    public float zeroTimeStiffness;
    public float zeroTimeStiffnessCorrection;
    public String detectPartSel;
    public float concreteMd;
    public float rebarDiameter;
    public short datConcreteMd;
    public short detectPosN;
    public float cIntenRatioX;
    public short topPileT;
    public float breakTopPileL;
    public short toughG;
    public float supColAreaA;
    public short steBaN;
    public short startDatDistL;
    public short stopDatDistL;
    public short devSn;
    public short encoderDia;
    public String extraText;
    public double extraDouble;
    public double extraDoubleSecond;

    /**
     * Each element wraps one ZitCurve, which holds that point's values.
     */
    public ArrayList<ZitWrapper> curves;     // 测点曲线集合
    /**
     * Declared as List rather than ArrayList, so any List implementation can be assigned here,
     * unlike the curves field.
     */
    public List<ZitWrapper> optimizedCurves;
    /**
     * Raw waveform points, each identified by a channel and an index within that channel.
     */
    public ArrayList<ZitSample> waveforms;      // 波形集合

}
