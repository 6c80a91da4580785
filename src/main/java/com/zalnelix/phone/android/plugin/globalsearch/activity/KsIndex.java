package com.zalnelix.phone.android.plugin.globalsearch.activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 科室: the doctors of the department handed in the extra data {id, name, first_name, second_name}.
 */
public class KsIndex extends DiseaseDetail {

	@Override
	protected ArrayList<HashMap<String, String>> load(int start) {
		return requ.getDrListByKsId(data.get("id"), start);
	}
}
