/*
 * Sends multipart/form-data POST requests over HttpURLConnection and downloads files from a URL.
 * post writes each map entry as one part through writePart, which sends File values to
 * writeFilePart, NamedStream values to writeStreamPart and anything else to writeFieldPart. Every
 * part opens with the fixed boundary that post declares in the Content-Type header. The result
 * comes back in a Preference used as a status holder: enabled and title carry a 200 body, summary
 * an error text, and priority 500 marks a server error. downloadFile is static and reports
 * progress to an Android Handler instead of returning a value.
 */
package app.convert;

import okhttp3.OkHttpClient;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obrevio.data.NamedStream;
import com.obrevio.data.Preference;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * One OkHttp client per class, built once when the class loads.
     */
    private static OkHttpClient httpClient = null;
    static {
        // The whole-call limit of 20 seconds is shorter than each 60-second phase limit, so it
        // caps a call before any single phase limit is reached.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .callTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }



    /**
     * The finally closes the file even when writing fails; writeStreamPart also closes it on
     * success, and closing an already closed FileInputStream has no effect.
     */
    private void writeFilePart(DataOutputStream server, String paramName, File file) throws IOException {
        FileInputStream fileStream = new FileInputStream(file);
        try {
            writeStreamPart(server, paramName, new NamedStream(fileStream, file.getName()));
        } finally {
            fileStream.close();
        }
    }

    /**
     * The value goes through toString, so a null value throws NullPointerException, which post
     * catches and records in the summary.
     */
    private void writeFieldPart(DataOutputStream server, String paramName, Object fieldValue) throws IOException {
        server.writeBytes("--*****\r\n");
        server.writeBytes("Content-Disposition: form-data; name=\"" + paramName + "\"\r\n\r\n");
        server.writeBytes(fieldValue.toString() + "\r\n");
    }

    /**
     * File is tested before NamedStream, and every other type, numbers included, is sent as plain
     * text.
     */
    private void writePart(DataOutputStream server, String paramName, Object fieldValue) throws IOException {
        if (fieldValue instanceof File) {
            writeFilePart(server, paramName, (File) fieldValue);
        } else if (fieldValue instanceof NamedStream) {
            writeStreamPart(server, paramName, (NamedStream) fieldValue);
        } else {
            writeFieldPart(server, paramName, fieldValue);
        }
    }

    /**
     * Writes the part header with the stream's name as filename, then a blank line, then the raw
     * bytes copied in chunks of up to bufferSize.
     */
    private void writeStreamPart(DataOutputStream server, String paramName, NamedStream namedStream)
            throws IOException {
        server.writeBytes("--*****\r\n");
        server.writeBytes("Content-Disposition: form-data; name=\"" + paramName + "\";filename=\"" +
                namedStream.getName() + "\"\r\n");
        server.writeBytes("\r\n");
        // create a buffer of maximum size
        // The buffer length is 1024 * 1024 = 1,048,576 bytes.
        byte[] buffer = new byte[bufferSize];
        // read file and write it into form...
        InputStream stream = namedStream.getStream();
        // read returns -1 only at end of stream, which ends the loop; a short read still writes
        // exactly bytesRead bytes.
        int bytesRead = stream.read(buffer, 0, bufferSize);
        while (bytesRead != -1) {
            server.write(buffer, 0, bytesRead);
            bytesRead = stream.read(buffer, 0, bufferSize);
        }
        // This CRLF ends the part's content, so the next "--*****" starts on its own line.
        server.writeBytes("\r\n");

        namedStream.getStream().close();
    }



    /**
     * 1 MiB chunk size for writeStreamPart.
     */
    private static final int bufferSize = 1024 * 1024;
    /**
     * fileLength must be in MiB, because progress divides the MiB read so far by it. With
     * fileLength 4.0, after 1,048,576 bytes the message carries 1.0 / 4.0 * 100 = 25. A fileLength
     * of 0 gives Infinity, which the int cast turns into Integer.MAX_VALUE. Every exception is
     * swallowed, so a caller sees a failure only as progress messages that stop.
     */
    public static void downloadFile(String downUrl, File saveFile, double fileLength, Handler mHander) {
        InputStream inStream = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downUrl);
            inStream = url.openStream();
            fos = new FileOutputStream(saveFile);
            byte[] buffer = new byte[1024*1024];
            int realLength = 0;
            double length = 0.0;
            while ((realLength = inStream.read(buffer)) > 0) {
                fos.write(buffer, 0, realLength);
                length += realLength;
                // One message with what = 101 is sent per chunk read, and a chunk can be shorter
                // than the buffer.
                Message mes = new Message();
                mes.what = 101 ;
                mes.obj = (int)(length / 1024.0 / 1024.0 / fileLength * 100);

                mHander.sendMessage(mes);
            }
        } catch (Exception e) {

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Never throws: every failure is caught and shows up as enabled staying false, with the error
     * text in the summary.
     */
    public  Preference post(String requestUrl,Map params){
        Preference response=new Preference();
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(requestUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Connecting may take 30 seconds; reading the reply may take up to 300 seconds.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(300000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("connection", "Keep-Alive");
            // The boundary here must match the "--*****" lines written by the part writers and the
            // closing delimiter below.
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);

            DataOutputStream server = new DataOutputStream(httpURLConnection.getOutputStream());

            // A null or empty map sends a body that holds only the closing delimiter.
            if (params != null && params.size() > 0) {
                // Keys must be Strings; any other key type fails with ClassCastException, which
                // the generic catch records.
                for (Iterator<Map.Entry<String, Object>> entryIterator = params.entrySet().iterator(); entryIterator.hasNext(); ) {
                    Map.Entry<String, Object> entry = entryIterator.next();
                    writePart(server, entry.getKey(), entry.getValue());
                }
            }
            server.writeBytes("--*****--\r\n");
            server.flush();
            // The body is finished and closed before getResponseCode, which sends the request and
            // reads the status line.
            server.close();
            // Only 200 counts as success; other 2xx codes take the error branch.
            if (httpURLConnection.getResponseCode() == 200) {
                inputStream =httpURLConnection.getInputStream();
                reader =new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer sb = new StringBuffer();
                String line = null;

                // readLine drops line breaks, so the title holds the body joined into one line.
                while ((line =reader.readLine()) != null) {
                    sb.append(line);
                }

                Log.v("mtest","jsonstr"+sb.toString());

                // enabled is the success flag that callers test before reading the title.
                response.setEnabled(true);

                response.setTitle(sb.toString());


            } else {
               // After the throw below, the generic catch overwrites this summary with the
               // exception text, while priority 500 stays set for codes of 500 and above.
               response.setSummary("ErrorCode is " +httpURLConnection.getResponseCode());
                if(httpURLConnection.getResponseCode()>=500){
                    response.setPriority(500);
                }
                throw new RuntimeException(" responseCode is not 200 ... ");
            }
        } catch (MalformedURLException e) {
            response.setSummary("ErrorString is " + e.toString());

            e.printStackTrace();
        } catch (Exception e) {
            response.setSummary("ErrorString is " + e.toString());
            Log.v("mtest","jsonstr responce  error"+e.toString());
            e.printStackTrace();
        } finally {

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        return  response;
    }

}
