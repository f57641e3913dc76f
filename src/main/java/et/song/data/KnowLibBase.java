package et.song.data;

import java.util.ArrayList;
import java.util.List;

// The list shared by the KnowLib_* classes: one "N,loc1,...,locN" entry per InsertBrand entry of a
// device type. Placeholder locations, as the real ones are not available: a brand of count N
// gets locations 1 to N.
abstract class KnowLibBase {
	private List<String> list = new ArrayList<String>();

	void fill(String[] brands) {
		for (String brand : brands) {
			int count = Integer.parseInt(brand.substring(brand.lastIndexOf(':') + 1));
			StringBuilder entry = new StringBuilder().append(count);
			for (int location = 1; location <= count; location++) {
				entry.append(',').append(location);
			}
			list.add(entry.toString());
		}
	}

	public List<String> getList() {
		return list;
	}
}
