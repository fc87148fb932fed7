package com.drararex.entity;

/** The captcha request posted to the import service; its fields are those of PostJsonAndToken. */
public class Vcode extends PostJsonAndToken {
}
