/*
 * Loads TensorFlow Lite interpreters from bundled assets or from downloaded model files, converts
 * nested lists of numbers into primitive float arrays for model input, and downloads zipped
 * models. A download runs in the background: it checks an app-config switch and size limit, saves
 * the archive, checks that it is a zip, unzips it into a folder named by the hash string and
 * records the first extracted file under a single JSON property. That JSON property, mapping model
 * names to paths, is the shared state read by the listing, lookup, loading and deletion methods.
 * The process-wide instance from getInstance also holds the last interpreter loaded from a
 * downloaded file.
 */
package com.bellelor.android.superkfc.services;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.AsyncTask;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.microsoft.codepush.react.CodePushInvalidUpdateException;
import com.microsoft.codepush.react.CodePushMalformedDataException;
import com.microsoft.codepush.react.CodePushUnknownException;
import com.microsoft.codepush.react.FileUtils;
import com.pelverix.android.httpapi.HttpApiConfig;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.belderia.android.lang.FileTools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;
import org.tensorflow.lite.Interpreter;

public class TensorFlowManager {
    /**
     * Set only by getInterpreterByAbsoluteFile when it succeeds; a failed load leaves the previous
     * interpreter in place.
     */
    public Interpreter mInterpreter = null;
    private static TensorFlowManager tensorFlowManager = null;
    /**
     * Lazily creates one shared instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized TensorFlowManager getInstance() {
        if (tensorFlowManager == null) {
            tensorFlowManager = new TensorFlowManager();
        }
        return tensorFlowManager;
    }
    /**
     * Builds a new interpreter on each call without caching it; any failure, such as a missing
     * asset, is printed and gives null.
     */
    public Interpreter getInterpreter(Context context,String model) {
        Interpreter interpreter = null;
        try {
            interpreter =  new Interpreter(loadModelFile(context, model));
        }catch (Exception e){
            e.printStackTrace();
        }
        return interpreter;
    }
    /**
     * Resolves the name through the stored JSON mapping; an unknown name gives an empty path, so
     * null is returned and mInterpreter is left unchanged.
     */
    public Interpreter getInterpreterByAbsoluteFile(Context context,String modelFile) {
        try {
            String file_absolutePath = getModelAbsolutePath(context,modelFile);
            if(StringUtils.isNotEmpty(file_absolutePath)){
                Interpreter interpreter =  new Interpreter(loadModelFileByAbsolutePath(file_absolutePath));
                if(interpreter !=null){
                    mInterpreter = interpreter;
                    return mInterpreter;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Maps the asset read-only straight from the app package, using its start offset and declared
     * length because the asset is a slice of a larger file; openFd works only for assets stored
     * uncompressed.
     */
    private MappedByteBuffer loadModelFile(Context content, String model) throws IOException {
        AssetFileDescriptor fileDescriptor = content.getAssets().openFd(model);
        FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
        FileChannel fileChannel = inputStream.getChannel();
        long startOffset = fileDescriptor.getStartOffset();
        long declaredLength = fileDescriptor.getDeclaredLength();
        return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
    }
    /**
     * Maps the whole file from offset 0 to the channel size; returns null if the file does not
     * exist or mapping fails.
     */
    private MappedByteBuffer loadModelFileByAbsolutePath(String modelFile) throws IOException {
        try {
            File curFile = new File(modelFile);
            if(curFile.exists()){
                FileInputStream inputStream = new FileInputStream(curFile);
                FileChannel fileChannel = inputStream.getChannel();
                long startOffset = 0L;
                long declaredLength = fileChannel.size();
                return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Top-level entry for the recursion; -1 marks the root, so the array that is built becomes the
     * return value. An empty or null list gives null.
     */
    public Object getArray(ArrayList input_array){
        Object outArr =null;
        try {
            outArr = getArray(input_array,outArr,-1);
        }catch (Exception e){
            e.printStackTrace();
        }
        return outArr;
    }
    /**
     * Converts one nesting level, using the first element to decide between a leaf row and nested
     * lists. Nested calls receive the parent array and their index, build their own sub-array and
     * store it into the parent, then return the parent. Example: [[1.0,2.0],[3.0,4.0],[5.0,6.0]]
     * has depth 2, so a float[3][] is created, each row call fills a float[2] and sets it at index
     * 0, 1 and 2, and the root float[][] is returned.
     */
    public Object getArray(ArrayList input_array ,Object tmpArray,int parentEndPoint){
        try {
            Object outArr =null;
            if (input_array != null && input_array.size()>0) {
                Object tmp = input_array.get(0);
                int dim = 0;
                if (tmp.getClass().equals(ArrayList.class)) {
                    dim = 2;
                }else {
                    dim =1;
                    float[] out  = new float[input_array.size()];
                    outArr = out;
                    if (parentEndPoint ==-1){
                        tmpArray = outArr;
                    }
                }
                if(dim ==1){
                    for (int i=0;i< input_array.size();i++){
                        // Leaf values must be Double; any other type throws here, and the
                        // exception is printed, so that row is not stored in its parent.
                        float val = (float)(double)input_array.get(i);
                        Array.setFloat(outArr,i,val);
                    }
                }else if(dim ==2){
                    // Shape is taken only from the first element at each level, so rows are
                    // assumed to be the same size.
                    int dim_size  = getArrayDepth(input_array,0);
                    outArr = getArrayObject(input_array,dim_size);
                    // the top-level call returns the newly created root array
                    if (parentEndPoint ==-1 && null != outArr){
                        tmpArray = outArr;
                    }
                    for (int i=0;i< input_array.size();i++){
                        // Each child must itself be an ArrayList; a mix of lists and numbers at
                        // one level throws on the cast.
                        getArray((ArrayList)input_array.get(i),outArr,i);
                    }
                }
            }
            if(parentEndPoint !=-1 && null !=outArr){
                Array.set(tmpArray,parentEndPoint,outArr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return tmpArray;
    }
    /**
     * Counts levels by following the first element down until a non-list is found. Example:
     * [[1.0]] gives 1 + (0 + 1) = 2; an empty list returns the depth passed in unchanged.
     */
    public int getArrayDepth(ArrayList all_array ,int curruntDepth){
        try {
            if (all_array != null && all_array.size()>0) {
                Object tmp = all_array.get(0);
                if (tmp.getClass().equals(ArrayList.class)) {
                    curruntDepth = 1+ getArrayDepth((ArrayList)tmp,curruntDepth);
                }else {
                    return curruntDepth+1;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return curruntDepth;
    }
    /**
     * Returns the size of the list at nesting level curLog by following first elements, with log
     * as the total depth. Example: for the 3 by 2 list above with log 2, curLog 0 gives 3 and
     * curLog 1 descends once and gives 2.
     */
    public int getArraySize(ArrayList all_array,int log ,int curLog){
        ArrayList tmp = all_array;
        try {
            for (int k=0;k<log;k++){
                if(k==0){
                    tmp = all_array;
                }else{
                    tmp = (ArrayList)tmp.get(0);
                }
                if(curLog ==k){
                    return tmp.size();
                }
            }
            return tmp.size();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Builds the array type from the innermost level outward. Only the outermost level is actually
     * sized; each inner array is created only so its class can be passed to newInstance, so the
     * inner slots start as null and are filled by getArray. Example: depth 2 first makes float[2],
     * then uses its class to make a float[][] of length 3.
     */
    public Object getArrayObject(ArrayList all_array,int dim_size){
        Object outArr =null;
        for (int i = dim_size-1;i >=0;i--){
            try {
                if(i== dim_size-1){
                    outArr = Array.newInstance(float.class, getArraySize(all_array,dim_size,i));
                }else {
                    outArr = Array.newInstance(outArr.getClass(), getArraySize(all_array,dim_size,i));
                }
            }catch (Exception e){
                e.printStackTrace();
                break;
            }
        }
        return outArr;
    }

    /**
     * Runs the download on the shared thread pool, so several downloads can run at once and every
     * callback arrives on a background thread.
     */
    public void downloadUpdate(final Context context, final String downloadUrlString, final String hashStr, final ICodePushDownload iCodePushDownload) {
        AsyncTask<Void, Void, Void> mAsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    downloadPackage( context,  downloadUrlString, hashStr, iCodePushDownload);
                } catch (CodePushInvalidUpdateException e) {
                    e.printStackTrace();
                    iCodePushDownload.fail();
                } catch (IOException | CodePushUnknownException e) {
                    e.printStackTrace();
                    iCodePushDownload.fail();
                }
                return null;
            }
        };

        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void downloadPackage(Context context,String downloadUrlString,String hashStr,ICodePushDownload iCodePushDownload) throws IOException {
        boolean switchBool = true;
        // Default size limit in megabytes, used when the config lookups fail or give no value.
        int maxM = 6;
        try {
            HomeManager.getInstance().getAppConfigSwitchMap(context);
            // The switch and the size limit are both read under the same config key; if either
            // lookup throws, the defaults stay in force (download allowed, 6 MB).
            switchBool = HomeManager.getInstance().getAppConfigKeyValueForRN(context,HomeManager.getInstance().appConfigSwitchMap,"tensorflow_Switch");
            String maxM_str = HomeManager.getInstance().getAppConfigKeyAppVer(context,HomeManager.getInstance().appConfigSwitchMap,"tensorflow_Switch");
            if(StringUtils.isNotEmpty(maxM_str)){
                maxM = Integer.valueOf(maxM_str);
            }
        }catch (Exception e){
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (switchBool) {
        } else {
            iCodePushDownload.fail();
            return;
        }

        HttpURLConnection connection = null;
        BufferedInputStream bin = null;
        File downloadFile = null;
        FileOutputStream fos = null;
        BufferedOutputStream bout = null;
        boolean isGzip = false;
        long totalBytes = 0;
        try {
            URL downloadUrl = new URL(HttpApiConfig.toBackend(downloadUrlString));
            connection = (HttpURLConnection) (downloadUrl.openConnection());
            // Asks for the raw body, so the connection does not decompress it transparently and
            // the content length matches the bytes read.
            connection.setRequestProperty("Accept-Encoding", "identity");

            bin = new BufferedInputStream(connection.getInputStream());

            totalBytes = connection.getContentLength();
            // size limit in megabytes, taken from the app config
            if(totalBytes> maxM*1024*1024){
                iCodePushDownload.fail();
                return;
            }
            long receivedBytes = 0;
            // The archive and its extracted files share one folder per hash string; mkdirs also
            // creates any missing parent folders.
            File downloadFolder = new File(FileTools.getInternalDirectory(context,hashStr));
            downloadFolder.mkdirs();
            downloadFile = new File(downloadFolder, "download.zip");
            fos = new FileOutputStream(downloadFile);
            bout = new BufferedOutputStream(fos, 256 * 1024);
            byte[] data = new byte[256 * 1024];
            byte[] header = new byte[4];
            int numBytesRead = 0;
            while ((numBytesRead = bin.read(data, 0, data.length)) >= 0) {
                // keep the first four bytes to check the file signature
                if(receivedBytes < 4){
                    // Copies only the bytes that still fall within the first four positions.
                    // Example: if the first read returns 2 bytes and the next returns 5,
                    // header[0..1] comes from the first read, header[2..3] from the second, and
                    // the loop stops at index 4.
                    for(int i=0;i<numBytesRead;i++){
                        int numIdx = (int)receivedBytes + i;
                        if(numIdx < 4){
                            header[numIdx] = data[i];
                        }else{
                            break;
                        }
                    }
                }
                receivedBytes += numBytesRead;
                bout.write(data, 0, numBytesRead);
                iCodePushDownload.progress(totalBytes, receivedBytes);
            }

            // Compares the byte count with the declared length; an unknown length (-1) never
            // matches, so such a download also throws here.
            if(totalBytes != receivedBytes){
                throw new CodePushUnknownException("Received " + receivedBytes + " bytes, expected " + totalBytes);
            }
            // ByteBuffer reads big-endian by default, so the header bytes keep their file order;
            // if fewer than four bytes arrived, the remaining zeros make the check fail.
            int dwMagic = ByteBuffer.wrap(header).getInt();
            // "PK\3\4" zip local file header signature
            isGzip = (dwMagic == 0x504B0304);
        } catch (MalformedURLException e) {
            throw new CodePushMalformedDataException(downloadUrlString, e);
        } finally {
            // Closes the buffered stream before the file stream so buffered data is flushed to
            // disk before the zip check is used below.
            try {
                if (bout != null) bout.close();
                if (fos != null) fos.close();
                if (bin != null) bin.close();
                if (connection != null) connection.disconnect();
            } catch (IOException e) {
                throw new CodePushUnknownException("Error closing IO resources.", e);
            }
        }

        if (isGzip) {
            String unzippedFolderPath = FileTools.getInternalDirectory(context,hashStr);
            // The zip is removed after extraction, so only the extracted files remain in the hash
            // folder.
            FileUtils.unzipFile(downloadFile, unzippedFolderPath);
            FileUtils.deleteFileOrFolderSilently(downloadFile);
            // Only the first file found in the folder is recorded and reported; other extracted
            // files are not registered.
            String filesPath = FileTools.getFirstFile(unzippedFolderPath);
            if(StringUtils.isNotEmpty(filesPath)){
                saveModelFiles( context, unzippedFolderPath, filesPath);
                iCodePushDownload.completed(totalBytes,filesPath);
            }else {
                iCodePushDownload.fail();
            }
        } else {
            iCodePushDownload.fail();
        }
    }
    /**
     * Reads the stored mapping, adds or replaces the entry for this file name and writes it back;
     * a failure is only printed, so completed is still called.
     */
    private void saveModelFiles(Context context,String filePath,String fileName) {
        try {
            JSONObject js_data;
            String res_data = SmartStorageManager.getProperty("KEY_TensorFlow_files",context);
            if(StringUtils.isNotEmpty(res_data)){
                js_data = new JSONObject(res_data);
            }else {
                js_data  = new JSONObject();
            }
            js_data.put(fileName,FileTools.getPathComponent(filePath,fileName));
            SmartStorageManager.setProperty("KEY_TensorFlow_files",js_data.toString(),context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Removes only the JSON entry and leaves the files on disk; nothing is written when no mapping
     * exists.
     */
    private void deleteModelFile(Context context, String fileName){
        try {
            String res_data = SmartStorageManager.getProperty("KEY_TensorFlow_files",context);
            if(StringUtils.isNotEmpty(res_data)){
                JSONObject js_data = new JSONObject(res_data);
                js_data.remove(fileName);
                SmartStorageManager.setProperty("KEY_TensorFlow_files",js_data.toString(),context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored model names, skipping empty keys; gives an empty array when nothing is
     * stored or the JSON fails to parse.
     */
    public WritableArray downloadedModels(Context context){
        WritableArray res_data =Arguments.createArray();
        try {
            String tmpValue = SmartStorageManager.getProperty("KEY_TensorFlow_files",context);
            if(StringUtils.isNotEmpty(tmpValue)){
                JSONObject array  = new JSONObject(tmpValue);
                Iterator iterator = array.keys();
                //遍历json对象的key值

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if(StringUtils.isNotEmpty(key)){
                        res_data.pushString(key);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  res_data;
    }
    /**
     * Scans the keys for an exact match with modelFile; returns an empty string when no key
     * matches.
     */
    public String getModelAbsolutePath(Context context, String modelFile){
        try {
            String tmpValue = SmartStorageManager.getProperty("KEY_TensorFlow_files",context);
            if(StringUtils.isNotEmpty(tmpValue)){
                JSONObject array  = new JSONObject(tmpValue);
                Iterator iterator = array.keys();
                //遍历json对象的key值
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if(StringUtils.isNotEmpty(key) && modelFile.equals(key)){
                        return array.getString(key);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    public boolean deleteDownloadedModel(Context context, String modelFile){
        try {
            String file_absolutePath = getModelAbsolutePath(context,modelFile);
            // The path is looked up before the entry is removed, because afterwards it could no
            // longer be resolved.
            deleteModelFile(context,modelFile);
            // Deletes the folder that contains the recorded file. For an unknown model the path is
            // empty and its parent is null, so the File constructor throws and the exception is
            // printed; the method returns true in every case.
            FileTools.deleteFileOrFolderSilently(new File(new File(file_absolutePath).getParent()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

}
