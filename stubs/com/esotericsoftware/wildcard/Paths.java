/*
 * Stand-in for esotericsoftware's wildcard Paths (served by no registry): the files of one folder
 * whose names match a glob such as "*.wf" ('*' any run of characters, '?' one character).
 */
package com.esotericsoftware.wildcard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Paths {
	private final List<File> files = new ArrayList<File>();

	public Paths(String dir, String pattern) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			// Unlike the library, '**' here descends into no subfolder.
			if (c == '*') regex.append(".*");
			else if (c == '?') regex.append('.');
			else regex.append(Pattern.quote(String.valueOf(c)));
		}
		Pattern glob = Pattern.compile(regex.toString());
		File[] all = new File(dir).listFiles();
		if (all == null) return;
		for (File f : all) {
			if (f.isFile() && glob.matcher(f.getName()).matches()) files.add(f);
		}
	}

	public File[] getFiles() {
		return files.toArray(new File[files.size()]);
	}

	public String[] getNames() {
		String[] names = new String[files.size()];
		for (int i = 0; i < names.length; i++) names[i] = files.get(i).getName();
		return names;
	}
}
