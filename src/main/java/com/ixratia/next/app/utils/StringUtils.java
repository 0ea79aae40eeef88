/*
 * Collects stateless string helpers for joining, gzip compression, Chinese-character and
 * byte-length checks, name and email validation, and id-set conversion. Several checks measure
 * text by its GBK byte length, where an ASCII character counts one byte and a Chinese character
 * two. isChineseChar and containChinese use the platform default charset instead.
 */
package com.ixratia.next.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * <p>字符串操作类</p>
 *
 */
public class StringUtils {

	/**
	 * 用来处理传入参数为null的情况
	 *
	 * @param strInput 输入参数
	 * @return 如果strInput为null返回""，否则返回strInput做"trim"之后的值
	 */
	public static String trimNull(String strInput) {
		if (strInput == null) {
			return "";
		} else {
			return strInput.trim();
		}
	}

    /**
     * 连接字符串
     */
    public static String concatWith(String delimiter, String... strs) {
        String ret = "";
        // Null and empty entries are skipped without adding a delimiter, so (",", "a", "", null,
        // "b") gives "a,b"; a null or empty array gives "".
        if (strs != null && strs.length != 0) {
            final StringBuilder sb = new StringBuilder();
            for (String str : strs) {
                if (!TextUtils.isEmpty(str)) {
                    if (sb.length() > 0)
                        sb.append(delimiter);
                    sb.append(str);
                }
            }
            ret = sb.toString();
        }
        return ret;
    }

    public static String concatWith(String delimiter, List<String> strs) {
        String ret = "";
        if (strs != null && strs.size() != 0) {
            final StringBuilder sb = new StringBuilder();
            for (String str : strs) {
                if (!TextUtils.isEmpty(str)) {
                    if (sb.length() > 0)
                        sb.append(delimiter);
                    sb.append(str);
                }
            }
            ret = sb.toString();
        }
        return ret;
    }

	public static String concatWith(String delimiter, int[] ids) {
		String ret = "";
		if (ids != null && ids.length != 0) {
			final StringBuilder sb = new StringBuilder();
			for (int id : ids) {
				// String.valueOf never gives an empty string, so every id is kept: {1, 2, 3} with
				// "-" gives "1-2-3".
				String str = String.valueOf(id);
				if (!TextUtils.isEmpty(str)) {
					if (sb.length() > 0)
						sb.append(delimiter);
					sb.append(str);
				}
			}
			ret = sb.toString();
		}
		return ret;
	}

    /*
	 * 判断字符串是否含有中文
	 */
    public static boolean containChinese(String title) {
        if (!TextUtils.isEmpty(title)) {
            // Any character that takes more than one byte in the default charset makes the byte
            // count exceed the char count; under UTF-8, "a中" is 2 chars but 4 bytes.
            int len = title.getBytes().length;
            if (len != title.length())
                return true;
        }
        return false;
    }

	/**
	 * Compress字符串压缩
	 */
	public static byte[] compress(String str) throws IOException {
		// Null or empty input returns null, not an empty array.
		if (str == null || str.length() <= 0) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes("UTF-8"));
		// Closing must come before toByteArray so that the gzip trailer is written into the
		// buffer.
		gzip.close();
		return out.toByteArray();
	}
	/**
	 * Uncompress字符串解压缩
	 */
	public static String unCompress(byte[] data) throws IOException {
		if (data == null || data.length <= 0) {
			return "";
		}
		// 解压缩
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		try (GZIPInputStream gunzip = new GZIPInputStream(in)) {
			byte[] buff = new byte[256];
			int n;
			// read returns -1 at the end of the stream; bytes that are not valid gzip make it
			// throw an IOException.
			while ((n = gunzip.read(buff)) >= 0) {
				out.write(buff, 0, n);
			}
		}

		return out.toString("UTF-8");
	}


	/**
	 * <p>字符串转码</p>
	 * 将特殊字符转为转义字符
	 * @param str 待转码字符串
	 * @return 转码后字符串
	 */
	public static String transStr(String str) {
		// Each double quote becomes a backslash plus a quote, then each backslash followed by n
		// becomes a real newline; a null str throws NullPointerException.
		return str.replaceAll("\"", "\\\\\"").replaceAll("\\\\n", "\n");
	}

	/**
	 * combine string
	 */
	public static synchronized String combineStrings(String... str) {
		// The capacity is only a starting size equal to the number of parts; null parts are
		// appended as the text "null", and a null array gives "".
		int cap = str != null ? str.length : 4;
		StringBuffer sb = new StringBuffer(cap);
		if (str != null) {
			for (String temp : str) {
				sb.append(temp);
			}
		}
		return sb.toString();
	}

	/**
	 * Performs the merge step of merge sort, so both lists must already be ordered by comparator.
	 * Ties take from a first, so a=[1,4] and b=[2,3] give [1,2,3,4]. One null list counts as
	 * empty, and two nulls return an immutable empty list.
	 */
	public static <T> List<T> merge(final List<? extends T> a,
			final List<? extends T> b, Comparator<? super T> comparator) {
		if (a == null && b == null) {
			return Collections.emptyList();
		}
		int al = (a == null) ? 0 : a.size();
		int bl = (b == null) ? 0 : b.size();
		List<T> merged = new ArrayList<T>(al + bl);
		int i = 0;
		int j = 0;
		while (i < al && j < bl) {
			T ai = a.get(i);
			T bj = b.get(j);
			if (comparator.compare(ai, bj) <= 0) {
				merged.add(ai);
				i++;
			} else {
				merged.add(bj);
				j++;
			}
		}

		while (i < al) {
			merged.add(a.get(i));
			i++;
		}

		while (j < bl) {
			merged.add(b.get(j));
			j++;
		}

		return merged;
	}

	// application key
	private static String APPKEY = "YOUR_APP_KEY";

	public static String getKey() {
		return APPKEY;
	}

	/**
	 * 邮箱合理性验证
	 */
	public static boolean validateEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			return false;
		}
		// The local part allows letters, digits, underscore, hyphen, em dash, en dash and dot. The
		// domain is either a bracketed three-octet prefix or labels that each end in a dot. The
		// last label must be 2 to 4 letters or 1 to 3 digits, so a six-letter top-level label
		// fails.
		final String pattern1 = "^([a-zA-Z0-9_\\-\\—\\–\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-\\—\\–]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern pattern = Pattern.compile(pattern1);
		Matcher mat = pattern.matcher(email);
		if (!mat.matches()) {
			return false;
		}
		return true;
	}

	/**
	 * 判断是否包含中文和英文,加入空格判断
	 */
	public static boolean isCnOrEn(String str) {
		String tmp = null;
		try {
			// Decoding the GBK bytes as ISO8859_1 gives one char per byte, so the lengths differ
			// once any character needs two GBK bytes: "ab中" gives 4 against 3 and returns true.
			tmp = new String(str.getBytes("GBK"), "ISO8859_1");
		} catch (UnsupportedEncodingException e) {
		}
		if (str.length() != tmp.length())
			return true;
		return false;
	}

	/**
	 * 判断是否包含中文, 包括中文常用标点符号
	 */
	public static boolean isContainCn(String str) {
		boolean flag = false;
		char[] array = str.toCharArray();
		for (int i = 0; i < array.length; i++) {

			if (isCjkChar(array[i])) {
				flag = true;
				break;
			}

		}
		return flag;
	}

	private static boolean isCjkChar(char c) {
		UnicodeBlock ub = UnicodeBlock.of(c);
		// General Punctuation and full-width forms also count, so a lone curly quote or full-width
		// comma makes isContainCn true.
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
			return true;
		} else if (ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	/**
	 * 对象转字符串
	 */
	@SuppressLint("DefaultLocale")
	public static String objectToString(Object v) {
		try {
			String r = null;
			// %.2f accepts only floating types such as Double or BigDecimal, so an Integer throws
			// and gives null; 3.14159 becomes "3.14", with the default locale's decimal separator.
			r = String.format("%.2f", v);
			return r;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 提取列表的第一项用于请求
	 */
	public static String extractFirstData(String itemlist, String split) {
		String value = "";
		if (!TextUtils.isEmpty(itemlist)) {
			// split is treated as a regex and the first non-empty piece wins: ",,a,b" with ","
			// gives "a".
			String[] temp = itemlist.split(split);
			for (String item : temp) {
				if (!TextUtils.isEmpty(item)) {
					value = item;
					break;
				}
			}
		}
		return value;
	}

	/**
	 * 字符串转换Id 列表(HashSet)
	 */
	public static HashSet<String> idStringToSet(String itemlist) {
		HashSet<String> idSet = new HashSet<String>();
		if (!TextUtils.isEmpty(itemlist)) {
			String[] temp = itemlist.split(",");
			for (String item : temp) {
				// Empty pieces from doubled commas are skipped and duplicates collapse; the set
				// does not keep input order.
				if (!TextUtils.isEmpty(item))
					idSet.add(item);
			}
		}
		return idSet;
	}

	/**
	 * 转换Id 列表为字符串
	 */
	public static String idSetToString(HashSet<String> set) {
		StringBuilder sb = new StringBuilder();
		if (null != set && !set.isEmpty()) {
			// The output order follows HashSet iteration, not the order in which ids were added.
			for (String item : set) {
				if (!TextUtils.isEmpty(item)) {
					if (sb.length() > 0)
						sb.append(",");
					sb.append(item);
				}
			}
		}
		return sb.toString();
	}

	/*
	 * 联合部门与标题，部门可能为空
	 */
	public static String concatTitleWithDep(String title, String department) {
		if (!TextUtils.isEmpty(title)) {
			if (!TextUtils.isEmpty(department)) {
				// The department comes first, followed by one space; either value alone is
				// returned as is, and two empty values give "".
				title = department + " " + title;
			}
		} else {
			if (!TextUtils.isEmpty(department)) {
				title = department;
			} else {
				title = "";
			}
		}
		return title;
	}

	/**
	 * 隐藏手机号码的中间4位
	 */
	public static String hideMobile(String phoneNumber) {
		// Keeps characters 0 to 2 and 7 to 10 and drops anything after index 10; input shorter
		// than 11 characters throws StringIndexOutOfBoundsException.
		return phoneNumber.substring(0, 3) + "****"
				+ phoneNumber.substring(7, 11);
	}

	/*
	 * 定义地址标签
	 */
	public static Uri formatLocationUri(String l1, String l2, String address) {
		// Builds a geo URI with l1 and l2 as the coordinates, a zoom of 20 and the address,
		// percent-encoded by Uri.encode, as the query.
		return Uri.parse("geo:" + l1 + "," + l2 + "?z=20&q=" + Uri.encode(address));
	}

	/**
	 * 判断字符在默认编码下是否占多个字节
	 */
	public static boolean isChineseChar(char c)
			throws UnsupportedEncodingException {
		return String.valueOf(c).getBytes().length > 1;
	}

	/**
	 * 根据一个包含汉字的字符串返回一个汉字字符串 并且保证返回的字符串按照字符串进行的时候不会出现bug
	 *
	 * @param orignal
	 *            字符串
	 * @param count
	 *            需要截取的长度
	 * @return 子字符串
	 * @throws UnsupportedEncodingException
	 */
	public static String substring(String orignal, int count)
			throws UnsupportedEncodingException {
		// 原始字符不为null，也不是空字符串
		if (orignal != null && !"".equals(orignal) && count > 0) {
			// 将字符串转换成字节数组
			byte[] bytes = orignal.getBytes("GBK");
			// 如果截取的字节数大于字符串的总支持数，则直接返回原始字符串
			if (count >= bytes.length) {
				return orignal;
			}

			// 用于循环记录
			int i = 0;
			// 用于记录截取的最终字节数
			int countForSubstring = count;
			// 遍历字节数并重新记录截取的字节数
			while (i < countForSubstring) {
				// count is a GBK byte budget, and each multi-byte character cuts the number of
				// kept characters by one. For "中文ab" with count 3, '中' lowers the limit to 2 and
				// '文' to 1, so only "中" is returned; "ab中文" with count 3 keeps "ab".
				if (isChineseChar(orignal.charAt(i))) {
					countForSubstring--;
				}
				i++;
			}

			// 最后截取字符串并返回
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < countForSubstring; j++) {
                sb.append(orignal.charAt(j));
			}
			orignal = sb.toString();
		}
		return orignal;
	}

	/**
	 * 字符串计算长度的方式 是中文就算两个长度。字节数组长度不能超过maxShareTextLenth
	 */
	public static String getEllipsizedShareTitle(Context context,
			String allString, int maxShareTextLenth) {

		if (!TextUtils.isEmpty(allString)) {
			try {

				int byteValue = allString.getBytes("GBK").length;

				if (byteValue > maxShareTextLenth) {
					// Going over the byte limit keeps maxShareTextLenth / 2 characters plus "...",
					// so a 12-byte ASCII title with a limit of 10 becomes its first 5 characters
					// and "...".
					allString = allString.substring(0, maxShareTextLenth / 2)
							+ "...";
					return allString;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			allString = "";
		}

		return allString;
	}


	public static boolean isChar(String str) {
		if(str != null){
			return str.matches("[a-zA-Z]+");
		}
		return false;
	}

    /**
     * 去掉字符串中的空格、回车、换行符、制表符
     */
    public static String filterBlank(String str){
        if(!TextUtils.isEmpty(str)){
            Matcher matcher = Pattern.compile("\\s|\r|\n|\t").matcher(str);
            return matcher.replaceAll("");
        }else{
            return "";
        }
    }

	/**
	 * 姓名校验
	 */
	public static boolean isNameValidate(String str){
		if(!TextUtils.isEmpty(str)){
			// Strips every character from U+4E00 to U+9FA5, then accepts if nothing is left or
			// only ASCII letters, digits and the middle dot remain; a space anywhere fails.
			Matcher matcher1 = Pattern.compile("[\u4e00-\u9fa5]").matcher(str);
			str = matcher1.replaceAll("");
			if(str.equals("") || str.matches("[a-zA-Z0-9·]+")){
				return true;
			}
		}
		return false;
	}

	public static boolean isNameValidate2(String str){
		if(!TextUtils.isEmpty(str)){
			Matcher matcher1 = Pattern.compile("[\u4e00-\u9fa5]").matcher(str);
			// If any ideograph is present, the rest may hold only letters and the middle dot;
			// without one, spaces are also allowed, so "ab cd" passes while an ideograph plus a
			// space fails.
			if(matcher1.find()){
				str = matcher1.replaceAll("");
				if(str.equals("") || str.matches("[a-zA-Z·]+")){
					return true;
				}
			}else{
				str = matcher1.replaceAll("");
				if(str.equals("") || str.matches("[ a-zA-Z·]+")){
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isCharNumValidate(String str){
		if(str != null && !str.equals("")){
			try {
				// Accepts 4 to 20 GBK bytes inclusive: two Chinese characters (4 bytes) pass,
				// while "abc" (3 bytes) fails.
				if(str.getBytes("GBK").length >= 4 && str.getBytes("GBK").length <= 20 ){
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}


}
