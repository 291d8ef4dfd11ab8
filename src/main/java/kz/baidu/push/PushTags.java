/*
 * Splits a comma-separated string into trimmed tags and skips blank pieces, so " a, ,b" yields [a,
 * b].
 */
package kz.baidu.push;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送标签工具。
 */
public class PushTags {

	/** 逗号分隔的标签串拆成标签列表（去掉空白和空段） */
	public static List<String> toTagList(String tags) {
		List<String> list = new ArrayList<String>();
		for (String tag : tags.split(",")) {
			if (tag.trim().length() > 0) {
				list.add(tag.trim());
			}
		}
		return list;
	}
}
