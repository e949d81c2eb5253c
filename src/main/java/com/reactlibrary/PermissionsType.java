/*
 * Maps each permission kind to the numeric code sent to JS; 4 is not used.
 */
package com.reactlibrary;

public enum PermissionsType {
    Location (1),Camera(2),Photos(3),RecordAudio(5);
    private int type;
    PermissionsType(int type){
        this.type = type;
    }
    public int getType(){
        return  this.type;
    }
}
