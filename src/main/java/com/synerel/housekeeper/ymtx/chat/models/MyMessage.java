package com.synerel.housekeeper.ymtx.chat.models;

public class MyMessage{

}
