/*
 * Converts between a decimal hour count and a whole-hours-plus-minutes pair and renders that pair
 * into a text pattern. Both constructors clamp out-of-range parts to zero, so hours stay
 * non-negative and minutes stay within 0–59. add and sub go through floatValue and back through
 * the float constructor to carry minute overflow into hours. toString replaces the first HH and
 * first MM in a pattern, and format chains parsing, construction and rendering.
 */
package gran.tools.formatter;

import gran.tools.Logger;

import java.io.Serializable;

public class HourFormatter implements Serializable {

	private transient static Logger log =
		new Logger("gran.tools.formatter.HourFormatter");

	private Integer Hours;

	private Integer Minutes;

	public Integer getHours() {
		return Hours;
	}

	public Integer getMinutes() {
		return Minutes;
	}

	/**
	 * A null part counts as zero, so 2 h 15 min gives 2 + 15/60 = 2.25.
	 */
	public float floatValue() {
		float f = 0.0F;

		if (Hours != null) {
			f += Hours.intValue();
		}

		if (Minutes != null) {
			f += (float) (Minutes.doubleValue() / 60.0);
		}

		return f;
	}

	public Float FloatValue() {
		return new Float(floatValue());
	}

	public Double DoubleValue() {
		return new Double(floatValue());
	}

	public void add(float hrs) throws Exception {
		// A negative total is refused before any field changes, leaving the object as it was.
		if (floatValue() + hrs < 0) {
			throw new Exception("Can't add this value");
		}

		// Rebuilding from the summed float normalises minutes, e.g. 1 h 45 min plus 0.5 gives
		// 2.25, which becomes 2 h 15 min.
		HourFormatter hf = new HourFormatter(floatValue() + hrs);

		Hours   = hf.getHours();
		Minutes = hf.getMinutes();
	}

	public void sub(float hrs) throws Exception {
		if (floatValue() - hrs < 0) {
			throw new Exception("Can't substract this value");
		}

		HourFormatter hf = new HourFormatter(floatValue() - hrs);

		Hours   = hf.getHours();
		Minutes = hf.getMinutes();
	}

	public String toString(String pattern) {
		if ((Hours == null) && (Minutes == null)) {
			return "";
		}

		String l_hrs = "";        // Local Hours variable
		String l_mns = "";        // Local Minutes variable
		int    index = -1;

		l_hrs = (Hours != null)
			? Hours.toString()
			: "0";

		// Minutes are zero-padded to two digits, so 5 renders as "05".
		if (Minutes.intValue() < 10) {
			l_mns = new StringBuffer("0").append((Minutes != null)
					? Minutes.toString()
					: "0").toString();
		} else {
			l_mns = Minutes.toString();
		}

		String before;
		String after;

		// Only the first HH is replaced; later ones stay as literal text.
		index = pattern.indexOf("HH");

		if (index > -1) {
			before = "";

			if (index > 0) {
				before = pattern.substring(0, index);
			}

			after = "";

			if (index < pattern.length()) {
				after = pattern.substring(index + 2);
			}

			pattern = new StringBuffer().append(before).append(l_hrs).append(
				after).toString();
		}

		index = pattern.indexOf("MM");

		if (index > -1) {
			before = "";

			if (index > 0) {
				before = pattern.substring(0, index);
			}

			after = "";

			if (index < pattern.length()) {
				after = pattern.substring(index + 2);
			}

			pattern = new StringBuffer().append(before).append(l_mns).append(
				after).toString();
		}

		return pattern;
	}

	/**
	 * The value's toString must parse as a float, e.g. "2.5" with "HH h MM" gives "2 h 30".
	 */
	public static String format(Object unformatted, String format)
			throws Exception {
		if (unformatted == null) {
			return "";
		}

		HourFormatter hf = new HourFormatter(
			(new Float(unformatted.toString())).floatValue());

		return hf.toString(format);
	}

	public static void main(String args[]) {
		String h = args[0];
		String m = args[1];

		try {
			HourFormatter hf = new HourFormatter(h, m);

			hf.add(12.0f);
			hf.sub(24.0f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty or null parts become zero; a non-numeric string makes new Integer throw
	 * NumberFormatException.
	 */
	public HourFormatter(String hrs, String mins) {
		if ((hrs == null) || hrs.equals("")) {
			Hours = new Integer(0);
		} else {
			Integer H = new Integer(hrs);

			if (H.intValue() < 0) {
				log.debug("Hours incorrect: value must be positive");

				H = new Integer(0);
			}

			Hours = H;
		}

		if ((mins == null) || mins.equals("")) {
			Minutes = new Integer(0);
		} else {
			Integer M = new Integer(mins);

			if ((M.intValue() < 0) || (M.intValue() > 59)) {
				log.debug(
					"Minutes incorrect: value must be positive and less than 60");

				M = new Integer(0);
			}

			Minutes = M;
		}
	}

	public HourFormatter(float hours) {
		int hrs  = (new Float(hours)).intValue();
		// Minutes are rounded, not truncated: 1.5 gives 1 h 30 min, 1.999 gives 2 h 0 min.
		int mins = Math.round((hours - hrs) * 60.0f);
		// A rounded 60 would fail the 0–59 check below and be zeroed, so it is carried into the
		// hour instead.
		if (mins == 60) {
			hrs++;
			mins = 0;
		}
		Integer H = new Integer(hrs);

		// For a negative input both parts come out negative, e.g. -1.5 gives -1 and -30, and each
		// is reset to zero.
		if (H.intValue() < 0) {
			log.debug("Hours incorrect: value must be positive");

			H = new Integer(0);
		}

		Hours = H;

		Integer M = new Integer(mins);

		if ((M.intValue() < 0) || (M.intValue() > 59)) {
			log.debug(
				"Minutes incorrect: value must be positive and less than 60");

			M = new Integer(0);
		}

		Minutes = M;
	}
}
