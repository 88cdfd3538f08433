/*
 * Reads a file through Launcher into a document and turns it into a StructureInfo. parse4 first
 * fills thickness limits and the header, then builds one StructureComponent per track in order.
 * Each component gets groups from the track's segments and two sides from its primary and
 * secondary envelopes. buildComponent normalises the repeat count before building groups because
 * cell labels are split by it. The deviceId is passed through but never read.
 */
package com.fenvotia.parser.structure;

import com.fenvotia.parser.StructureCompStatus;
import com.fenvotia.parser.StructureCompType;
import com.fenvotia.parser.codec.NullSafeNumbers;
import com.fenvotia.parser.track.Document;
import com.fenvotia.parser.track.Element;
import com.fenvotia.parser.track.Grid;
import com.fenvotia.parser.track.Header2;
import com.fenvotia.parser.track.Item;
import com.fenvotia.parser.track.Launcher;
import com.fenvotia.parser.track.Section;
import com.fenvotia.parser.track.Track;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 结构件解析工具类
 * 
 * 
 */
public class StructureParser {

	/**
	 * Maps one track onto a component; rate is truncated to an int, and an unknown subtype falls
	 * back to NORMAL through ScanMode.valueOf.
	 */
	private StructureComponent buildComponent(String deviceId, Track zdu) {
		StructureComponent cp = new StructureComponent();
		cp.setName(zdu.title);
		cp.setCode(zdu.identifier);
		cp.setCellCount(Integer.valueOf((int) zdu.rate));
		cp.setType(StructureCompType.valueOf((int) zdu.kind));
		cp.setScanMode(ScanMode.valueOf((int) zdu.subtype));
		// Repeat stays 1 when rank is -1, and a rank of 0 also becomes 1. Example: rank 3 in
		// NORMAL mode gives repeat 3 and switches the mode to JGJ, while rank 3 in GRID mode keeps
		// GRID.
		Integer repeat = 1;
		if (zdu.rank != -1) {
			repeat = (int) zdu.rank; // 重复次数
			if (repeat == 0) {
				repeat = 1;
			}
			if (ScanMode.NORMAL.equals(cp.getScanMode()) && repeat > 1) {
				cp.setScanMode(ScanMode.JGJ);
			}
		}
		cp.setRepeat(repeat);
		// A typeId of 1 means VALID; any other value means INVALID.
		cp.setStatus(1 == zdu.typeId ? StructureCompStatus.VALID
				: StructureCompStatus.INVALID);
		try {
			// parseDate already returns the current time for text it cannot parse, so the date is
			// normally set even then.
			cp.setUpdateDate(parseDate(zdu.serial));
		} catch (Exception e) {
		}
		try {
			cp.setCreateDate(parseDate(zdu.vendor));
		} catch (Exception e) {
		}
		// Passes the normalised repeat, never the raw rank, as the divisor for cell labels.
		cp.setGroups(buildGroups(zdu.segments, repeat));

		List<ComponentLayer> layers = new ArrayList<ComponentLayer>();
		ComponentLayer side1 = buildLayer(zdu.primaryEnvelope).withDirection(
				Direction.X);
		layers.add(side1);
		ComponentLayer side2 = buildLayer(zdu.secondaryEnvelope)
				.withDirection(Direction.Y);
		layers.add(side2);
		cp.setSides(layers);

		// When either Short is null, a null is passed on in its place instead of unboxing it.
		cp.setAvgThick(NullSafeNumbers.divide(
				side1.getZStart() == null ? null : side1.getZStart().intValue()
				, side1.getYEnd() == null ? null : side1.getYEnd().intValue()
				));
		cp.setDevThick(NullSafeNumbers.divide(
				side2.getZStart() == null ? null : side2.getZStart().intValue()
				, side2.getYEnd() == null ? null : side2.getYEnd().intValue()
				));

		return cp;
	}

	/**
	 * Copies an element into a new layer. index, kind, code, extent, sizeValue and group are
	 * narrowed with a short cast, while depth, layer, ratio and scale are assigned as they are.
	 * Direction is left for the caller to set.
	 */
	private ComponentLayer buildLayer(Element envelope) {
		ComponentLayer side = new ComponentLayer();
		side.setXStart((short) envelope.index);
		side.setXEnd((short) envelope.kind);
		side.setYStart((short) envelope.code);
		side.setLevel((short) envelope.extent);
		side.setYEnd((short) envelope.sizeValue);
		side.setZStart(envelope.depth);
		side.setZEnd(envelope.layer);
		side.setWidth((short) envelope.group);
		side.setRatio(envelope.ratio);
		side.setOffset(envelope.scale);
		return side;
	}

	/**
	 * Expects text such as 2020年05月07日. On any failure, including null input, it prints the stack
	 * trace and returns the current time, so it never returns null. A new formatter is made on
	 * each call rather than shared.
	 */
	private Date parseDate(String dateStr) {
		try {
			return (new SimpleDateFormat("yyyy年MM月dd日")).parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
			return new Date();
		}
	}

	/**
	 * Builds one group per grid segment, in order; an empty name becomes "X". Each cell's label is
	 * name-block, plus -position when cellDiv is greater than 1, where block = j / cellDiv + 1 and
	 * position = j % cellDiv + 1. Example: name A, cellDiv 3, j 4 gives A-2-2; with cellDiv 1, j 4
	 * gives A-5.
	 */
	private List<ComponentGroup> // 构建轨道
	buildGroups(ArrayList<Grid> segments, Integer cellDiv) {
		List<ComponentGroup> groups = new ArrayList<ComponentGroup>();
		for (int i = 0; i < segments.size(); i++) {
			ComponentGroup group = new ComponentGroup();
			Grid segment = segments.get(i); // 轨道规格
			group.setName("".equals(segment.name) ? "X" : segment.name);
			group.setDirection(Direction.valueOf((int) segment.kind));

			List<ComponentCell> cells = new ArrayList<ComponentCell>();
			ArrayList<Section> ccSegs = segment.entries;
			for (int j = 0; j < ccSegs.size(); j++) {
				Section ccSeg = ccSegs.get(j);
				ComponentCell cell = new ComponentCell();
				cell.setIndex(Integer.valueOf(j));
				cell.setX((int) ccSeg.endIndex);
				cell.setZ(ccSeg.length);
				cell.setY((int) ccSeg.width);
				cell.setLabel(group.getName() + "-" + (cell.getIndex() / (cellDiv) + 1)
						+ (cellDiv > 1 ? "-" + (cell.getIndex() % (cellDiv) + 1) : ""));

				// The full mark list is rebuilt for each cell. The group keeps the list set for
				// its last cell.
				List<ComponentMark> marks = new ArrayList<ComponentMark>();
				ArrayList<Item> points = segment.extras;
				for (int k = 0; k < points.size(); k++) {
					Item point = points.get(k);
					ComponentMark mark = new ComponentMark();
					mark.setIndex(Integer.valueOf(point.index));
					mark.setPosition(Integer.valueOf(point.position));
					mark.setLength(Integer.valueOf(point.length));
					marks.add(mark);
					// The level is the length of the mark whose position equals the cell's z. When
					// several marks match, the last one wins; when none match, level stays null.
					if (cell.getZ().equals(mark.getPosition())) {
						cell.setLevel(mark.getLength());
					}
				}
				group.setMarks(marks);
				cells.add(cell);
			}
			group.setCells(cells);
			groups.add(group);
		}
		return groups;
	}

	/**
	 * Stores header startX and startY as the max and min thickness. It then puts ten entries keyed
	 * by StructureCompType.valueOf(0..9), each a two-element array taking element 0 from
	 * thickPlus[i] and element 1 from thickBase[i].
	 */
	private void fillThickLimits(StructureInfo structureInfo,
			Header2 zrComInfo) {
		structureInfo.setpMaxYThick(zrComInfo.startX);
		structureInfo.setpMinYThick(zrComInfo.startY);
		short[] thickPlus = new short[10];
		short[] thickBase = new short[10];
		for (int i = 0; i < thickPlus.length; i++) {
			Short[] baseAndPlus = new Short[2];
			baseAndPlus[0] = thickPlus[i];
			baseAndPlus[1] = thickBase[i];
			structureInfo.getThickDeviationLimit().put(
					StructureCompType.valueOf(i), baseAndPlus);
		}
	}

	public static void main(String[] args) {
	}

	public StructureInfo parse5(File file) {
		// Same as parse4 with a null device id.
		return parse4(null, file);
	}

	public StructureInfo parse4(String deviceId, File file) {
		StructureInfo structureInfo = new StructureInfo();
		Launcher loader = new Launcher();
		Document zrDoc = loader.parse(file.getAbsolutePath());
		Header2 zrComInfo = zrDoc.header;
		// The header must be present, since fillThickLimits reads its startX and startY directly.
		fillThickLimits(structureInfo, zrComInfo);
		structureInfo.setCZrComInfo(zrComInfo);
		List<StructureComponent> comps = new ArrayList<StructureComponent>();

		@SuppressWarnings("unchecked")
		List<Track> zrUnitInfos = zrDoc.sections;
		structureInfo.setZrUnitInfos(zrUnitInfos);
		// Components are built in track order, so component i matches track i of getZrUnitInfos.
		for (int i = 0; i < zrUnitInfos.size(); i++) {
			comps.add(buildComponent(deviceId, zrUnitInfos.get(i)));
		}
		structureInfo.setComponents(comps);
		return structureInfo;
	}
}
