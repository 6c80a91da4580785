/*
 * Builds the fixed set of colour-blindness test plates shown by ColorBindTestActivity. Each entry
 * pairs a drawable named colorbind_N with the readings and labels that the activity puts into its
 * text views. The order in which entries are added is the order in which the plates are shown, and
 * each call builds new objects.
 */
package com.zalnelix.phone.android.plugin.colorbind;

import android.content.Context;

import com.zalnelix.phone.android.plugin.colorbind.util.JarUtil;

import java.util.ArrayList;

public class DataSource {
	
	/**
	 * Used only for resource lookups, so its resources must contain every colorbind_1 to
	 * colorbind_12 drawable.
	 */
	private Context context;
	
	public DataSource(Context context) {
		this.context = context;
	}
	
	/**
	 * Every call makes a new list and twelve new entities and loads twelve drawables again; list
	 * position i holds the plate whose num is i + 1, which the activity displays as "num/12".
	 */
	public ArrayList<ColorBindResultEntity> resultSet() {
		ArrayList<ColorBindResultEntity> list = new ArrayList<ColorBindResultEntity>();
		
		// The activity routes num to the page counter, normal to colorbind_normal_result,
		// problematic to colorbind_problematic_result, problemType to colorbind_problem_type and
		// detail to colorbind_detail.
		ColorBindResultEntity entity1 = new ColorBindResultEntity();
		entity1.setNum("1");
		entity1.setImage(context.getResources().getDrawable(JarUtil.getResid(context, "drawable", "colorbind_1")));
		entity1.setNormal("6");
		entity1.setProblematic("6");
		// The first plate's normal and problematic readings are the same, so its problem type is
		// left empty and that field shows blank.
		entity1.setProblemType("");
		entity1.setDetail("示例图");
		list.add(entity1);
		
		ColorBindResultEntity entity2 = new ColorBindResultEntity();
		entity2.setNum("2");
		entity2.setImage(context.getResources().getDrawable(JarUtil.getResid(context, "drawable", "colorbind_2")));
		entity2.setNormal("698");
		entity2.setProblematic("不能读");
		entity2.setProblemType("红绿色盲");
		entity2.setDetail("检出红绿色盲");
		list.add(entity2);
		
		ColorBindResultEntity entity3 = new ColorBindResultEntity();
		entity3.setNum("3");
		entity3.setImage(context.getResources().getDrawable(JarUtil.getResid(context, "drawable", "colorbind_3")));
		entity3.setNormal("36");
		entity3.setProblematic("不能读");
		entity3.setProblemType("红色盲");
		entity3.setDetail("检出红色盲");
		list.add(entity3);
		
		ColorBindResultEntity entity4 = new ColorBindResultEntity();
		entity4.setNum("4");
		entity4.setImage(context.getResources().getDrawable(JarUtil.getResid(context, "drawable", "colorbind_4")));
		entity4.setNormal("66");
		entity4.setProblematic("不能读");
		entity4.setProblemType("红绿色盲");
		entity4.setDetail("检出红绿色盲");
		list.add(entity4);
		
		ColorBindResultEntity entity5 = new ColorBindResultEntity();
		entity5.setNum("5");
		entity5.setImage(context.getResources().getDrawable(JarUtil.getResid(context, "drawable", "colorbind_5")));
		entity5.setNormal("6");
		entity5.setProblematic("全部不能读或部分不能读");
		entity5.setProblemType("绿色盲");
		entity5.setDetail("绿色弱分类总图");
		list.add(entity5);
		
		ColorBindResultEntity entity6 = new ColorBindResultEntity();
		entity6.setNum("6");
		entity6.setImage(context.getResources().getDrawable(JarUtil.getResid(context, "drawable", "colorbind_6")));
		entity6.setNormal("9");
		entity6.setProblematic("全部不能读或部分不能读");
		entity6.setProblemType("红色盲");
		entity6.setDetail("红色弱分类总图");
		list.add(entity6);
		
		ColorBindResultEntity entity7 = new ColorBindResultEntity();
		entity7.setNum("7");
		entity7.setImage(context.getResources().getDrawable(JarUtil.getResid(context, "drawable", "colorbind_7")));
		entity7.setNormal("806");
		entity7.setProblematic("不能读");
		entity7.setProblemType("红色盲");
		entity7.setDetail("红色盲检出图");
		list.add(entity7);
		
		ColorBindResultEntity entity8 = new ColorBindResultEntity();
		entity8.setNum("8");
		entity8.setImage(context.getResources().getDrawable(JarUtil.getResid(context, "drawable", "colorbind_8")));
		entity8.setNormal("3");
		entity8.setProblematic("不能读");
		entity8.setProblemType("红色弱");
		entity8.setDetail("红色弱分类总图");
		list.add(entity8);
		
		ColorBindResultEntity entity9 = new ColorBindResultEntity();
		entity9.setNum("9");
		entity9.setImage(context.getResources().getDrawable(JarUtil.getResid(context, "drawable", "colorbind_9")));
		entity9.setNormal("5");
		entity9.setProblematic("不能读");
		entity9.setProblemType("绿色盲");
		entity9.setDetail("绿色盲检出图");
		list.add(entity9);
		
		ColorBindResultEntity entity10 = new ColorBindResultEntity();
		entity10.setNum("10");
		entity10.setImage(context.getResources().getDrawable(JarUtil.getResid(context, "drawable", "colorbind_10")));
		entity10.setNormal("689");
		entity10.setProblematic("全部不能读或部分不能读");
		entity10.setProblemType("绿色盲");
		entity10.setDetail("绿色盲检出图");
		list.add(entity10);
		
		ColorBindResultEntity entity11 = new ColorBindResultEntity();
		entity11.setNum("11");
		entity11.setImage(context.getResources().getDrawable(JarUtil.getResid(context, "drawable", "colorbind_11")));
		// The readings are plain strings, so plates 11 and 12 can hold words instead of digits.
		entity11.setNormal("金鱼");
		entity11.setProblematic("全部不能读或部分不能读");
		entity11.setProblemType("红色盲");
		entity11.setDetail("红色弱分类总图");
		list.add(entity11);
		
		ColorBindResultEntity entity12 = new ColorBindResultEntity();
		entity12.setNum("12");
		entity12.setImage(context.getResources().getDrawable(JarUtil.getResid(context, "drawable", "colorbind_12")));
		entity12.setNormal("兔、鸭");
		entity12.setProblematic("鸭");
		entity12.setProblemType("红绿色觉异常");
		entity12.setDetail("检出红色盲、部分色弱");
		// Added last, so this plate sits at index 11, the one the activity treats as the final
		// plate before wrapping back.
		list.add(entity12);
		
		// The caller receives a mutable ArrayList that no other code here keeps a reference to.
		return list;
	}

}
