/*
 * Holds three fixed lookup tables: text tags in one array, and two arrays of drawable resource ids
 * whose face_ and face_b_ entries follow the same order. The class keeps no state beyond these
 * static arrays, so there is nothing to set up or call first. The three getters return the arrays
 * directly, so callers can use one index across all of them.
 */
package cn.velmeria.lmkit.model;

import cn.velmeria.lmkit.R;

public class FaceList {

	/**
	 * The position of each tag is its index into the two id arrays, so inserting or removing a tag
	 * shifts every later match unless both id arrays change at the same position.
	 */
	private static final String[]	mFacenameStr	= new String[] { "/微笑", "/白眼", "/大笑", "/鄙视", "/闭嘴", "/呲牙", "/咆哮", "/大哭", "/憋笑", "/得意", "/尴尬", "/惊恐", "/困困", "/奋斗", "/流汗", "/流泪", "/鼻孔", "/敲打", "/亲亲", "/色色", "/呕吐", "/疑问", "/很晕", "/眨眼", "/再见", "/偷笑", "/怀疑", "/别扭", "/额~", "/法克", "/愤怒", "/欢呼", "/好怕", "/羞死", "/黑线", "/哼哼", "/有钱", "/太囧", "/可怜", "/狂汗", "/鼻涕", "/卖萌", "/牛X", "/切~", "/威胁", "/石化", "/衰人", "/睡着", "/无奈", "/猥琐", "/无聊", "/抽搐", "/恶魔", "/心碎", "/很吊", "/阴险", "/猪头", "/抓狂", "/鬼脸", "/委屈" };

	/**
	 * Drawable ids for the face_ variants, in tag order; boxed Integer so the array can go
	 * straight into Object-typed adapters or collections.
	 */
	private static final Integer[]	mThumbIds		= { R.drawable.face_weixiao, R.drawable.face_baiyan, R.drawable.face_daxiao, R.drawable.face_bishi, R.drawable.face_bizui, R.drawable.face_ciya, R.drawable.face_paoxiao, R.drawable.face_daku, R.drawable.face_biexiao, R.drawable.face_deyi, R.drawable.face_ganga, R.drawable.face_jingkong, R.drawable.face_kun, R.drawable.face_fendou, R.drawable.face_han, R.drawable.face_leiniu, R.drawable.face_wabikong, R.drawable.face_qiaoda, R.drawable.face_qinqin, R.drawable.face_sese, R.drawable.face_outu, R.drawable.face_yiwen, R.drawable.face_yun, R.drawable.face_zhayan, R.drawable.face_zaijian, R.drawable.face_touxiao, R.drawable.face_huaiyi, R.drawable.face_bukaixin, R.drawable.face_e, R.drawable.face_fuck, R.drawable.face_fennu, R.drawable.face_huanhu, R.drawable.face_haopapa, R.drawable.face_xiusile, R.drawable.face_heixian, R.drawable.face_hengheng, R.drawable.face_youqian, R.drawable.face_taijiong, R.drawable.face_kelian, R.drawable.face_lenghan, R.drawable.face_bitichong, R.drawable.face_maimeng, R.drawable.face_niux, R.drawable.face_qie, R.drawable.face_weixie, R.drawable.face_shihua, R.drawable.face_shuairen, R.drawable.face_shuizhaole, R.drawable.face_wunai, R.drawable.face_weisuo, R.drawable.face_wuliao, R.drawable.face_chouchu, R.drawable.face_emo, R.drawable.face_xinsui, R.drawable.face_gaofushuai, R.drawable.face_yinxian, R.drawable.face_zhutou, R.drawable.face_zhuakuang, R.drawable.face_guilian, R.drawable.face_weiqu };

	/**
	 * Drawable ids for the face_b_ variants, in the same order as the face_ array, so index i
	 * picks the matching pair in each.
	 */
	private static final Integer[]	mBThumbIds		= { R.drawable.face_b_weixiao, R.drawable.face_b_baiyan, R.drawable.face_b_daxiao, R.drawable.face_b_bishi, R.drawable.face_b_bizui, R.drawable.face_b_ciya, R.drawable.face_b_paoxiao, R.drawable.face_b_daku, R.drawable.face_b_biexiao, R.drawable.face_b_deyi, R.drawable.face_b_ganga, R.drawable.face_b_jingkong, R.drawable.face_b_kun, R.drawable.face_b_fendou, R.drawable.face_b_han, R.drawable.face_b_leiniu, R.drawable.face_b_wabikong, R.drawable.face_b_qiaoda, R.drawable.face_b_qinqin, R.drawable.face_b_sese, R.drawable.face_b_outu, R.drawable.face_b_yiwen, R.drawable.face_b_yun, R.drawable.face_b_zhayan, R.drawable.face_b_zaijian, R.drawable.face_b_touxiao, R.drawable.face_b_huaiyi, R.drawable.face_b_bukaixin, R.drawable.face_b_e, R.drawable.face_b_fuck, R.drawable.face_b_fennu, R.drawable.face_b_huanhu, R.drawable.face_b_haopapa, R.drawable.face_b_xiusile, R.drawable.face_b_heixian, R.drawable.face_b_hengheng, R.drawable.face_b_youqian, R.drawable.face_b_taijiong, R.drawable.face_b_kelian, R.drawable.face_b_lenghan, R.drawable.face_b_bitichong, R.drawable.face_b_maimeng, R.drawable.face_b_niux, R.drawable.face_b_qie, R.drawable.face_b_weixie, R.drawable.face_b_shihua, R.drawable.face_b_shuairen, R.drawable.face_b_shuizhaole, R.drawable.face_b_wunai, R.drawable.face_b_weisuo, R.drawable.face_b_wuliao, R.drawable.face_b_chouchu, R.drawable.face_b_emo, R.drawable.face_b_xinsui, R.drawable.face_b_gaofushuai, R.drawable.face_b_yinxian, R.drawable.face_b_zhutou, R.drawable.face_b_zhuakuang, R.drawable.face_b_guilian, R.drawable.face_b_weiqu };

	/**
	 * Returns the shared static array itself rather than a copy, so writing an element changes it
	 * for every later caller.
	 */
	public static Integer[] getBThumbIds() {
		return mBThumbIds;
	}

	/**
	 * Returns the shared array itself; a caller that sorts or edits it breaks the index match with
	 * both id arrays.
	 */
	public static String[] getFacenameStr() {
		return mFacenameStr;
	}

	/**
	 * Returns the shared face_ id array without copying; it must keep the same length and order as
	 * the other two.
	 */
	public static Integer[] getThumbIds() {
		return mThumbIds;
	}
}
