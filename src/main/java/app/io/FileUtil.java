/*
 * Static text-file helpers: a private writer that overwrites a file, a blank-string test, and a
 * UTF-8 reader that joins lines. I/O failures are swallowed, so callers see only the returned
 * value.
 */
package app.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtil {
	
	/*
	 * 将内容写进filename指定的文件中
	 */
		private static void writeFile(String filename, String text) {
	        // Any exception while opening or writing is ignored; the finally block still closes
	        // the writer if it was created.
	        FileWriter fw = null;
	        File f = new File(filename);
	        try {
	            // false truncates an existing file instead of appending to it.
	            fw = new FileWriter(f, false);
	            fw.write(text);
	        } catch (Exception e) {

	        } finally {
	            if(null != fw) {
	                try {
	                    fw.close();
	                } catch (IOException e) {
	                }
	            }
	        }
	        return ;
	    }
	    
	    public static boolean isBlank(String str) {
	        final int length;
	        // length is assigned inside the condition only when str is non-null, so null and ""
	        // both count as blank.
	        if ((str == null) || ((length = str.length()) == 0)) {
	            return true;
	        }
	        
	        // Blank means every char is whitespace, e.g. " \t\n" returns true and " a " returns
	        // false.
	        for (int i = 0; i < length; i++) {
	            //只要有一个非空字符即为非空字符串
	            if (!Character.isWhitespace(str.charAt(i))) {
	                return false;
	            }

	        }
	        return true;
	    }
	    
	    /*
	     * 读取文件内容，文件不存在时返回null
	     */
	    public static String readFile(String filename) {
	        BufferedReader br = null;
			String text = null;
	        StringBuilder sb = new StringBuilder();
	        String as;
	        try {
	            File f = new File(filename);
	            if(!f.exists()) {
	                // A missing file yields null, which tells it apart from an empty file, which
	                // yields "".
	                return text;
	            }
	            br = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
	            // readLine drops line terminators, so lines are joined with no separator: a file
	            // holding "ab\ncd" returns "abcd".
	            while((as = br.readLine()) != null) {
	                sb.append(as);
	            }

	        } catch (IOException e) {

	        } finally {
	            if(null != br) {
	                try {
	                    br.close();
	                } catch (Throwable s) {
	                }
	            }
	        }
	        // After an IOException, the text read before the failure is still returned.
	        text = sb.toString();
	        return text;
	    }
}
